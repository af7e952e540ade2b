package com.briretia.paylater;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.paylater.databinding.BaselineBinding;
import app.paylater.databinding.ImproveInfoBinding;
import app.paylater.databinding.PersonalInfoMyInfoBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not mapped here.
   */
  private static final int LAYOUT_ACTIVITYMYINFOCONFIRMATION = 1;

  private static final int LAYOUT_ACTIVITYPERSONALINFORMATIONEDIT = 2;

  private static final int LAYOUT_MYINFOCPFTABLELINE = 3;

  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(3);

  static {
    layoutIdToIndex.put(R.layout.activity_my_info_confirmation, LAYOUT_ACTIVITYMYINFOCONFIRMATION);
    layoutIdToIndex.put(R.layout.activity_personal_information_edit, LAYOUT_ACTIVITYPERSONALINFORMATIONEDIT);
    layoutIdToIndex.put(R.layout.myinfo_cpf_table_line, LAYOUT_MYINFOCPFTABLELINE);
  }

  @Override
  public List collectDependencies() {
    // The capacity of 7 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.briretia.biometrics.DataBinderMapperImpl());
    result.add(new com.briretia.commonbiz.DataBinderMapperImpl());
    result.add(new com.briretia.core.DataBinderMapperImpl());
    result.add(new com.briretia.flowengine.DataBinderMapperImpl());
    result.add(new com.briretia.payment.DataBinderMapperImpl());
    result.add(new com.briretia.payment.v1.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // Unmapped layout ids read as 0 and fall through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every mapped layout needs a tag, and it must equal "layout/<name>_0" exactly, or an
      // exception is thrown. For example, R.layout.myinfo_cpf_table_line maps to index 3, so its
      // root must carry "layout/myinfo_cpf_table_line_0" to get a BaselineBinding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMYINFOCONFIRMATION: {
          if("layout/activity_my_info_confirmation_0".equals(tag)) {
            return new PersonalInfoMyInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_info_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALINFORMATIONEDIT: {
          if("layout/activity_personal_information_edit_0".equals(tag)) {
            return new ImproveInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_information_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_MYINFOCPFTABLELINE: {
          if("layout/myinfo_cpf_table_line_0".equals(tag)) {
            return new BaselineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for myinfo_cpf_table_line is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns before indexing, so views[0] is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same "not mapped" value that getDataBinder relies on.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = (Integer) DataBinderLayoutTags.layoutTagToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Loaded on first use by getLayoutId; its keys must match the tag strings in getDataBinder
   * character for character.
   */
  private static abstract class DataBinderLayoutTags {
    static final HashMap layoutTagToId = new HashMap(3);

    static {
      layoutTagToId.put("layout/activity_my_info_confirmation_0", R.layout.activity_my_info_confirmation);
      layoutTagToId.put("layout/activity_personal_information_edit_0", R.layout.activity_personal_information_edit);
      layoutTagToId.put("layout/myinfo_cpf_table_line_0", R.layout.myinfo_cpf_table_line);
    }
  }
}
