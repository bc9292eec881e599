package com.DravoMex.Obj;

/**
 * A logo as the cloud gives it: the address of the image.
 */
public class Logo {
    private String url;

    public Logo(String url) {
        this.url = url;
    }
}
