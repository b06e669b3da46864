/*
 * Gson mapping for one "collageframes" entry, holding its id, its type, the "noofrc" count and a
 * list of row values.
 */
package com.lanlevio.videocollagemaker.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InfoFrame {
    @SerializedName("id")
    public String InfoframeId;

    @SerializedName("noofrc")
    public int InfonoofRC;

    @SerializedName("type")
    public String InfoframeType;

    @SerializedName("values")
    public List<RCInfoFrame> InforcValues;

}
