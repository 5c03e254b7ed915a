/*
 * Registers no layouts of its own and hands the data binding runtime a mapper for the base
 * adapters library and for each feature module, which answer lookups instead. The local tables are
 * empty except for BR id 0 mapped to "_all". As a result, both getDataBinder overloads return
 * null, getLayoutId returns 0 and convertBrIdToString resolves only id 0.
 */
package com.quanetia.xindao;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Layout ids whose root views must carry a tag; it has no entries, so get returns the default 0
   * for every id.
   */
  private static final SparseIntArray tagRequired = new SparseIntArray(0);
  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 28 equals the number of mappers added below. Keep the two in step
    // when a module is added or removed.
    java.util.ArrayList<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(28);
    // Each call builds fresh instances of every dependency mapper rather than reusing cached ones.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.article.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.bgmusic.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.campsite.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.gift.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.goods.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.home.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.im.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.imagery.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.invitegift.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.moodreport.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.net.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.picselect.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.post.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.postcard.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.push.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.recharge.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.report.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.resonance.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.sail.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.sceneroom.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.scenes.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.sea.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.security.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.splash.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Because tagRequired is empty this is always 0, so the tag check below is skipped for any
    // layoutId.
    int localizedLayoutId = tagRequired.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Null means this mapper has no binding class for layoutId, leaving the layout to the
    // dependency mappers.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map is empty, so any non-null tag also yields 0; for example "layout/main_0" returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is present: 0 returns "_all", while any other id, such as 5, returns null because
    // SparseArray.get gives null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The && chain short-circuits, so views[0] is read only after null and empty arrays are ruled
    // out; both of those return null.
    if( views != null && views.length != 0
        && tagRequired.get(layoutId) > 0
        && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * A static nested holder is initialized on first use, so this table is filled only when
   * convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap(0);
  }
}
