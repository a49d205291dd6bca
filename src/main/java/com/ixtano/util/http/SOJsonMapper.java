package com.ixtano.util.http;

import org.json.JSONObject;

public class SOJsonMapper {

    /**
     * 解析 {"errcode":0,"msg":"...","data":...}
     *
     * @return [0] msg, [1] data 的 JSON (没有 data 时为 ""), [2] errcode
     * @throws SOServertReturnErrorException errcode 非 0
     */
    public static String[] fromJson(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        String errcode = object.optString("errcode");
        String msg = object.optString("msg");
        if (!"0".equals(errcode)) {
            throw new SOServertReturnErrorException(msg);
        }
        return new String[]{msg, object.optString("data"), errcode};
    }
}
