package com.meldanix.main.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.StringDecoder;

public abstract class Signature {
    static {
        System.loadLibrary(StringDecoder.decode("", ""));
    }

    public static void warmUp() {}

    // Non-empty entries are sorted case-insensitively and joined before being signed natively.
    public static String signParams(Map params) {
        List<String> paramList = new ArrayList();
        Iterator iterator = params.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getValue() != null && !"".equals(entry.getValue().toString())) {
                paramList.add((String) entry.getKey() + StringDecoder.decode("", "") + entry.getValue() + StringDecoder.decode("", ""));
            }
        }

        int sizeOfParams = paramList.size();
        String[] arrayOfParams = paramList.toArray(new String[sizeOfParams]);
        Arrays.sort(arrayOfParams, String.CASE_INSENSITIVE_ORDER);

        StringBuilder signBuilder = new StringBuilder();
        for(int i = 0; i < sizeOfParams; i++) {
            signBuilder.append(arrayOfParams[i]);
        }

        String value = signBuilder.toString();

        try {
            return createSign(value.getBytes(StringDecoder.decode("", "")));
        } catch (Exception e) {
            return null;
        }
    }

    public static native byte[] getContent(String value);
    public static native String createSign(byte[] data);
}
