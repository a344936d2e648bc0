// Stand-in for the Google Maps SDK: the stand-in map has no camera, so an update holds nothing.
package com.google.android.gms.maps;

public class CameraUpdate {
}
