package app.ads;

public final class EmptyAdListener implements d.h.b.a.a.x.c_2 {

    /**
     * The status passed in is ignored, so nothing depends on its value.
     */
    public void a(d.h.b.a.a.x.b_2 status) {
    }

}
