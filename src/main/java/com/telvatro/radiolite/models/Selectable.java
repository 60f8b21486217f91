package com.telvatro.radiolite.models;

/** Something shown by name and image: a station or a podcast. */
public interface Selectable {
    String getName();

    String getImageURL();
}
