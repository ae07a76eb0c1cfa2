package app.place.listener;

public interface PlaceChangeListener {

     /**
      * Receives the sizes of the city list and the lat/lng list after a change.
      */
     void onUpdate(int cityListSize, int latLngListSize);

}
