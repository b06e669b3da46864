/*
 * Gson root object that holds the list read from the "collageframes" JSON key.
 */
package com.lanlevio.videocollagemaker.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollageJson {
    @SerializedName("collageframes")

    public List<InfoFrame> imgInfome;

}
