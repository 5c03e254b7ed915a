/*
 * Serves the data binding framework's lookups for this module, but its layout and tag tables are
 * empty, so no layout id or tag is matched and only id 0 has a binding name, "_all".
 * collectDependencies hands back the mappers of four other modules. The two getDataBinder
 * overloads look up tagRequiredIds first and, with nothing found, return null without reading a
 * tag.
 */
package com.quanetia.xindao.report;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Empty, so get falls back to 0 for every key and no layout here requires a view tag.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    private static class BrNames {
        static final SparseArray<String> brNames = new SparseArray<>(1);

        static {
            brNames.put(0, "_all");
        }

        private BrNames() {
        }
    }

    /**
     * A holder class whose map is created on first access to layoutIds; it starts and stays empty.
     */
    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);

        private LayoutIds() {
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Four mappers are added, so a capacity of 4 avoids a resize. Each call builds a new list.
        ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
        result.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
        result.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Reads 0 for every layoutId because tagRequiredIds is empty, so control goes straight to
        // the return of null.
        int localizedLayoutId = tagRequiredIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // The null test comes first so the map lookup never sees a null key; every tag falls
        // through to 0.
        if (tag == null || (tmpVal = LayoutIds.layoutIds.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int id) {
        return BrNames.brNames.get(id);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Ordered so views[0] is touched only when the array exists and has an element;
        // tagRequiredIds yields 0, so this returns null.
        if (views == null || views.length == 0 || tagRequiredIds.get(layoutId) <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
