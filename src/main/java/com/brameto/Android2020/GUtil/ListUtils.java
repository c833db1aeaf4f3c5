/*
 * Reverses a list into a new ArrayList and leaves the source untouched, e.g. [a, b, c] gives [c,
 * b, a]; a null source gives an empty list, not null.
 */
package com.brameto.Android2020.GUtil;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /** 倒序后的新列表 */
    public static <T> List<T> invertList(List<T> sourceList) {
        List<T> list = new ArrayList<T>();
        if (sourceList == null) {
            return list;
        }
        for (int i = sourceList.size() - 1; i >= 0; i--) {
            list.add(sourceList.get(i));
        }
        return list;
    }
}
