/*
 * Maps this module's data-binding layouts to their binding classes. Two static tables tie the
 * pieces together. layoutIdToIndex turns a layout resource id into a small case index for
 * getDataBinder. DataBinderLayoutTags.layoutTagToId turns a root view tag back into a layout id
 * for getLayoutId. getDataBinder checks that the view's tag names the expected layout variant
 * before building the binding. It returns null for layouts it does not know, while
 * collectDependencies lists the mappers of other modules.
 */
package com.briretia.paylater;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.paylater.databinding.BaselineBinding;
import app.paylater.databinding.ImproveInfoBinding;
import app.paylater.databinding.PersonalInfoMyInfoBinding;

import app.paylater.binding.ActivityLivenessBinding;
import app.paylater.binding.ActivityOcrIqaBinding;
import app.paylater.binding.ActivityReturnKycLandingPageBinding;
import app.paylater.binding.ActivitySettingBinding;
import app.paylater.binding.ActivityVerifyIdentityBinding;
import app.paylater.binding.FragmentLoginBinding;
import app.paylater.binding.FragmentOcrCameraBinding;
import app.paylater.binding.FragmentOcrConfirmBinding;
import app.paylater.binding.FragmentOcrGalleryBinding;
import app.paylater.binding.FragmentVerifyBinding;
import app.paylater.binding.KycLandingPageFragmentBinding;
import app.paylater.binding.LayoutLoginAgreeTermsBottomSheetBinding;
import app.paylater.binding.LivenessContentBinding;
import app.paylater.binding.LivenessGuideBinding;
import app.paylater.binding.OcrWebFragmentBinding;
import app.paylater.binding.PermissionBottomSheetBinding;
import app.paylater.binding.ScanPreviewBinding;
import app.paylater.binding.WebFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no state of their own, since both tables are static and shared by all instances.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYMYINFOCONFIRMATION = 1;

  private static final int LAYOUT_ACTIVITYPERSONALINFORMATIONEDIT = 2;

  private static final int LAYOUT_MYINFOCPFTABLELINE = 3;

  private static final int LAYOUT_ACTIVITYLIVENESSNEW1 = 4;

  private static final int LAYOUT_ACTIVITYOCRIQA = 5;

  private static final int LAYOUT_ACTIVITYRETURNKYCLANDINGPAGE = 6;

  private static final int LAYOUT_ACTIVITYSETTING = 7;

  private static final int LAYOUT_ACTIVITYVERIFYIDENTITY = 8;

  private static final int LAYOUT_FRAGMENTLOGIN = 9;

  private static final int LAYOUT_FRAGMENTOCRCAMERA = 10;

  private static final int LAYOUT_FRAGMENTOCRCONFIRM = 11;

  private static final int LAYOUT_FRAGMENTOCRGALLERY = 12;

  private static final int LAYOUT_FRAGMENTVERIFY = 13;

  private static final int LAYOUT_KYCLANDINGPAGEFRAGMENT = 14;

  private static final int LAYOUT_LAYOUTLIVENESSCONTENT = 15;

  private static final int LAYOUT_LAYOUTLIVENESSGUIDE = 16;

  private static final int LAYOUT_LAYOUTLOGINAGREETERMSBOTTOMSHEET = 17;

  private static final int LAYOUT_OCRWEBFRAGMENT = 18;

  private static final int LAYOUT_PERMISSIONBOTTOMSHEET = 19;

  private static final int LAYOUT_SCANPREVIEW = 20;

  private static final int LAYOUT_WEBFRAGMENT = 21;

  /**
   * Sized for the 21 layouts registered in the static block below.
   */
  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(21);

  static {
    // Every key is a layout id and every value one of the indices above; adding a layout needs an
    // entry here, a case in getDataBinder and a tag in DataBinderLayoutTags.
    layoutIdToIndex.put(R.layout.activity_my_info_confirmation, LAYOUT_ACTIVITYMYINFOCONFIRMATION);
    layoutIdToIndex.put(R.layout.activity_personal_information_edit, LAYOUT_ACTIVITYPERSONALINFORMATIONEDIT);
    layoutIdToIndex.put(R.layout.myinfo_cpf_table_line, LAYOUT_MYINFOCPFTABLELINE);
    layoutIdToIndex.put(R.layout.activity_liveness_new1, LAYOUT_ACTIVITYLIVENESSNEW1);
    layoutIdToIndex.put(R.layout.activity_ocr_iqa, LAYOUT_ACTIVITYOCRIQA);
    layoutIdToIndex.put(R.layout.activity_return_kyc_landing_page, LAYOUT_ACTIVITYRETURNKYCLANDINGPAGE);
    layoutIdToIndex.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    layoutIdToIndex.put(R.layout.activity_verify_identity, LAYOUT_ACTIVITYVERIFYIDENTITY);
    layoutIdToIndex.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    layoutIdToIndex.put(R.layout.fragment_ocr_camera, LAYOUT_FRAGMENTOCRCAMERA);
    layoutIdToIndex.put(R.layout.fragment_ocr_confirm, LAYOUT_FRAGMENTOCRCONFIRM);
    layoutIdToIndex.put(R.layout.fragment_ocr_gallery, LAYOUT_FRAGMENTOCRGALLERY);
    layoutIdToIndex.put(R.layout.fragment_verify, LAYOUT_FRAGMENTVERIFY);
    layoutIdToIndex.put(R.layout.kyc_landing_page_fragment, LAYOUT_KYCLANDINGPAGEFRAGMENT);
    layoutIdToIndex.put(R.layout.layout_liveness_content, LAYOUT_LAYOUTLIVENESSCONTENT);
    layoutIdToIndex.put(R.layout.layout_liveness_guide, LAYOUT_LAYOUTLIVENESSGUIDE);
    layoutIdToIndex.put(R.layout.layout_login_agree_terms_bottom_sheet, LAYOUT_LAYOUTLOGINAGREETERMSBOTTOMSHEET);
    layoutIdToIndex.put(R.layout.ocr_web_fragment, LAYOUT_OCRWEBFRAGMENT);
    layoutIdToIndex.put(R.layout.permission_bottom_sheet, LAYOUT_PERMISSIONBOTTOMSHEET);
    layoutIdToIndex.put(R.layout.scan_preview, LAYOUT_SCANPREVIEW);
    layoutIdToIndex.put(R.layout.web_fragment, LAYOUT_WEBFRAGMENT);
  }

  /**
   * Lists the mappers of the other modules, starting with the androidx base adapters mapper, so
   * bindings for layouts outside this module can still be found; the capacity 7 matches the seven
   * entries added.
   */
  @Override
  public List collectDependencies() {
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

  /**
   * Looks the layout up, checks the root view's tag and builds the binding. For example,
   * R.layout.fragment_login gives index 9; a tag of layout/fragment_login_0 returns a new
   * FragmentLoginBinding, while any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Yields 0 for a layout id that was never put into the table.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // Unknown layouts skip the tag checks and fall through to the null at the end.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from other modules
      // are never required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag on a known layout is treated as an error, not as a miss.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with equals, so any non-String tag also fails the check and
      // throws.
      switch(localizedLayoutId) {
        // The binding class is chosen here, not derived from the layout name:
        // activity_my_info_confirmation yields PersonalInfoMyInfoBinding.
        case  LAYOUT_ACTIVITYMYINFOCONFIRMATION: {
          if("layout/activity_my_info_confirmation_0".equals(tag)) {
            return new PersonalInfoMyInfoBinding(component, view);
          }
          // The message carries the received tag, showing which layout variant was inflated.
          throw new IllegalArgumentException("The tag for activity_my_info_confirmation is invalid. Received: " + tag);
        }
        // activity_personal_information_edit is bound through ImproveInfoBinding.
        case  LAYOUT_ACTIVITYPERSONALINFORMATIONEDIT: {
          if("layout/activity_personal_information_edit_0".equals(tag)) {
            return new ImproveInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_information_edit is invalid. Received: " + tag);
        }
        // myinfo_cpf_table_line is bound through BaselineBinding.
        case  LAYOUT_MYINFOCPFTABLELINE: {
          if("layout/myinfo_cpf_table_line_0".equals(tag)) {
            return new BaselineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for myinfo_cpf_table_line is invalid. Received: " + tag);
        }
        // activity_liveness_new1 is bound through ActivityLivenessBinding, dropping the new1
        // suffix from the class name.
        case  LAYOUT_ACTIVITYLIVENESSNEW1: {
          if("layout/activity_liveness_new1_0".equals(tag)) {
            return new ActivityLivenessBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_liveness_new1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOCRIQA: {
          if("layout/activity_ocr_iqa_0".equals(tag)) {
            return new ActivityOcrIqaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ocr_iqa is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRETURNKYCLANDINGPAGE: {
          if("layout/activity_return_kyc_landing_page_0".equals(tag)) {
            return new ActivityReturnKycLandingPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_return_kyc_landing_page is invalid. Received: " + tag);
        }
        // activity_setting is bound through ActivitySettingBinding; cases like this, where the
        // class follows the layout name, differ only in the tag string and the class built.
        case  LAYOUT_ACTIVITYSETTING: {
          if("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERIFYIDENTITY: {
          if("layout/activity_verify_identity_0".equals(tag)) {
            return new ActivityVerifyIdentityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_identity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOCRCAMERA: {
          if("layout/fragment_ocr_camera_0".equals(tag)) {
            return new FragmentOcrCameraBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ocr_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOCRCONFIRM: {
          if("layout/fragment_ocr_confirm_0".equals(tag)) {
            return new FragmentOcrConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ocr_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOCRGALLERY: {
          if("layout/fragment_ocr_gallery_0".equals(tag)) {
            return new FragmentOcrGalleryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ocr_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERIFY: {
          if("layout/fragment_verify_0".equals(tag)) {
            return new FragmentVerifyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_verify is invalid. Received: " + tag);
        }
        // kyc_landing_page_fragment keeps the name order in KycLandingPageFragmentBinding, unlike
        // the Fragment-prefixed classes above.
        case  LAYOUT_KYCLANDINGPAGEFRAGMENT: {
          if("layout/kyc_landing_page_fragment_0".equals(tag)) {
            return new KycLandingPageFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for kyc_landing_page_fragment is invalid. Received: " + tag);
        }
        // layout_liveness_content is bound through LivenessContentBinding, and
        // layout_liveness_guide below through LivenessGuideBinding.
        case  LAYOUT_LAYOUTLIVENESSCONTENT: {
          if("layout/layout_liveness_content_0".equals(tag)) {
            return new LivenessContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_liveness_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLIVENESSGUIDE: {
          if("layout/layout_liveness_guide_0".equals(tag)) {
            return new LivenessGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_liveness_guide is invalid. Received: " + tag);
        }
        // The bottom-sheet layout keeps its layout prefix in
        // LayoutLoginAgreeTermsBottomSheetBinding.
        case  LAYOUT_LAYOUTLOGINAGREETERMSBOTTOMSHEET: {
          if("layout/layout_login_agree_terms_bottom_sheet_0".equals(tag)) {
            return new LayoutLoginAgreeTermsBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_login_agree_terms_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_OCRWEBFRAGMENT: {
          if("layout/ocr_web_fragment_0".equals(tag)) {
            return new OcrWebFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ocr_web_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMISSIONBOTTOMSHEET: {
          if("layout/permission_bottom_sheet_0".equals(tag)) {
            return new PermissionBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_bottom_sheet is invalid. Received: " + tag);
        }
        // scan_preview is index 20; like the others it accepts only the _0 tag variant.
        case  LAYOUT_SCANPREVIEW: {
          if("layout/scan_preview_0".equals(tag)) {
            return new ScanPreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_preview is invalid. Received: " + tag);
        }
        // Index 21 is the highest value in layoutIdToIndex, so every index that passes the check
        // above has a case.
        case  LAYOUT_WEBFRAGMENT: {
          if("layout/web_fragment_0".equals(tag)) {
            return new WebFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for web_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from layoutIdToIndex; null means this mapper has no binding
    // for the layout.
    return null;
  }

  /**
   * Variant for layouts whose root is several views; none of this module's layouts is handled
   * here, so the empty switch leaves every known layout returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below in
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout still throws when that tag is null, even though no case would build a
        // binding.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check above: maps a tag such as layout/scan_preview_0 to
   * R.layout.scan_preview.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag maps to 0, the value also used for an unknown tag.
      return 0;
    }
    // The raw HashMap holds autoboxed Integer values, hence the cast.
    Integer tmpVal = (Integer) DataBinderLayoutTags.layoutTagToId.get(tag);
    // Unboxed only when present, so an unknown tag returns 0 instead of throwing on a null
    // Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Nested holder class: Java initializes it, and fills its map, on the first getLayoutId lookup
   * rather than when the outer class loads.
   */
  private static abstract class DataBinderLayoutTags {
    /**
     * Holds the same 21 layouts as layoutIdToIndex, keyed by the _0 tag strings that getDataBinder
     * accepts.
     */
    static final HashMap layoutTagToId = new HashMap(21);

    static {
      // The first entry mirrors case 1 of getDataBinder; each key here is the only tag its case
      // accepts.
      layoutTagToId.put("layout/activity_my_info_confirmation_0", R.layout.activity_my_info_confirmation);
      layoutTagToId.put("layout/activity_personal_information_edit_0", R.layout.activity_personal_information_edit);
      layoutTagToId.put("layout/myinfo_cpf_table_line_0", R.layout.myinfo_cpf_table_line);
      layoutTagToId.put("layout/activity_liveness_new1_0", R.layout.activity_liveness_new1);
      layoutTagToId.put("layout/activity_ocr_iqa_0", R.layout.activity_ocr_iqa);
      layoutTagToId.put("layout/activity_return_kyc_landing_page_0", R.layout.activity_return_kyc_landing_page);
      layoutTagToId.put("layout/activity_setting_0", R.layout.activity_setting);
      layoutTagToId.put("layout/activity_verify_identity_0", R.layout.activity_verify_identity);
      layoutTagToId.put("layout/fragment_login_0", R.layout.fragment_login);
      layoutTagToId.put("layout/fragment_ocr_camera_0", R.layout.fragment_ocr_camera);
      layoutTagToId.put("layout/fragment_ocr_confirm_0", R.layout.fragment_ocr_confirm);
      layoutTagToId.put("layout/fragment_ocr_gallery_0", R.layout.fragment_ocr_gallery);
      layoutTagToId.put("layout/fragment_verify_0", R.layout.fragment_verify);
      layoutTagToId.put("layout/kyc_landing_page_fragment_0", R.layout.kyc_landing_page_fragment);
      layoutTagToId.put("layout/layout_liveness_content_0", R.layout.layout_liveness_content);
      layoutTagToId.put("layout/layout_liveness_guide_0", R.layout.layout_liveness_guide);
      layoutTagToId.put("layout/layout_login_agree_terms_bottom_sheet_0", R.layout.layout_login_agree_terms_bottom_sheet);
      layoutTagToId.put("layout/ocr_web_fragment_0", R.layout.ocr_web_fragment);
      layoutTagToId.put("layout/permission_bottom_sheet_0", R.layout.permission_bottom_sheet);
      layoutTagToId.put("layout/scan_preview_0", R.layout.scan_preview);
      layoutTagToId.put("layout/web_fragment_0", R.layout.web_fragment);
    }
  }
}
