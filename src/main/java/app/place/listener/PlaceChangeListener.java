package app.place.listener;

public interface PlaceChangeListener {

     /**
      * Receives the old and the new value after a change.
      */
     void onUpdate(int oldValue, int newValue);

}
