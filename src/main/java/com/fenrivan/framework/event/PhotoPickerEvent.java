/*
 * Carries the chosen photo paths together with the id of the request that asked for them.
 */
package com.fenrivan.framework.event;

import java.util.ArrayList;

/**
 * The photos chosen by the picker or taken by the camera.
 */
public class PhotoPickerEvent {
    private ArrayList<String> photos;
    private int requestId;

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    /**
     * Replaces any earlier list with a new one-element list, so a single path reaches readers in
     * the same shape as a picker result.
     */
    public void setPhotos(String photo) {
        photos = new ArrayList<>();
        photos.add(photo);
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
