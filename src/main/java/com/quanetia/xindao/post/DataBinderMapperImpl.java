/*
 * Builds the widest dependency list of these mappers, five entries including the picselect mapper,
 * while keeping its own tables empty apart from the BR name for id 0. Callers asking for a binding
 * or a layout id therefore get null or 0 from this class and must look among the dependency
 * mappers for a real answer.
 */
package com.quanetia.xindao.post;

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
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Five mappers are added, equal to the initial capacity. Each call builds new instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The picselect mapper's own collectDependencies returns mappers for picview, resource and
    // route, which also appear directly in this list.
    result.add(new com.quanetia.xindao.picselect.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrNames.namesById.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (tagRequiredIds.get(layoutId) > 0) {
      // The view's tag is read only when the layout is marked as needing a tag, and no layout is
      // marked here.
      if (view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public int getLayoutId(final String tag) {
    // Tags are layout names; a null name and an unknown name both come back as 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
        return null;
      }
    int localizedLayoutId = tagRequiredIds.get(layoutId);
    if (localizedLayoutId > 0) {
      if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
          }
    }
    return null;
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(0);
  }

  private static class BrNames {
    /**
     * Capacity 1 fits the single entry added in the static block below, which runs once when
     * BrNames is first loaded.
     */
    static final SparseArray<String> namesById = new SparseArray<String>(1);
    static {
      namesById.put(0, "_all");
    }
  }
}
