/*
 * Gson mapping for one "values" item, which keeps only its integer "row" field.
 */
package com.lanlevio.videocollagemaker.json;

import com.google.gson.annotations.SerializedName;

public class RCInfoFrame {
    @SerializedName("row")
    public int RCnumRow;

}
