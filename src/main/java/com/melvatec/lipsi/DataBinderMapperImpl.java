/*
 * Maps inflated layout roots to their data binding classes. A layout resource id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP into a small local constant. getDataBinder then
 * checks the root view's tag against the expected "layout/<name>_0" string before building the
 * matching binding. getLayoutId runs the reverse path, from tag string to resource id, through
 * InnerLayoutIdLookup. convertBrIdToString turns a variable id into its name through
 * InnerBrLookup, and collectDependencies returns one further mapper from the base adapters
 * library.
 */
package com.melvatec.lipsi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.databinding.ActivityEditLipsiLinkBindingImpl;
import com.melvatec.lipsi.databinding.ActivityLipsiSettingsBindingImpl;
import com.melvatec.lipsi.databinding.DialogFavoriteOrMessageUserBindingImpl;
import com.melvatec.lipsi.databinding.FragmentUserOnboardingPhotoBindingImpl;
import com.melvatec.lipsi.databinding.FragmentUserOnboardingProfileWithQuestionBindingImpl;
import com.melvatec.lipsi.databinding.ItemLipsiUserToShareBindingImpl;
import com.melvatec.lipsi.databinding.ItemMotivationQuoteBindingImpl;
import com.melvatec.lipsi.databinding.ItemSearchForUserToShareBindingImpl;
import com.melvatec.lipsi.databinding.ItemSharedPostBindingImpl;
import com.melvatec.lipsi.databinding.ItemSharedWebContentBindingImpl;
import com.melvatec.lipsi.databinding.ItemSuggestedUsersListBindingImpl;
import com.melvatec.lipsi.databinding.LipsiGhostModeBindingImpl;
import com.melvatec.lipsi.databinding.LipsiGoldModeBindingImpl;
import com.melvatec.lipsi.databinding.LipsiProfileButtonsBindingImpl;
import com.melvatec.lipsi.databinding.LipsiProfileImageBindingImpl;
import com.melvatec.lipsi.databinding.LipsiProfileLinkBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so in
   * getDataBinder a 0 can only mean the layout is not one of these.
   */
  private static final int LAYOUT_ACTIVITYEDITLIPSILINK = 1;

  private static final int LAYOUT_ACTIVITYLIPSISETTINGS = 2;

  private static final int LAYOUT_DIALOGFAVORITEORMESSAGEUSER = 3;

  private static final int LAYOUT_FRAGMENTUSERONBOARDINGPHOTO = 4;

  private static final int LAYOUT_FRAGMENTUSERONBOARDINGPROFILEWITHQUESTION = 5;

  private static final int LAYOUT_ITEMLIPSIUSERTOSHARE = 6;

  private static final int LAYOUT_ITEMMOTIVATIONQUOTE = 7;

  private static final int LAYOUT_ITEMSEARCHFORUSERTOSHARE = 8;

  private static final int LAYOUT_ITEMSHAREDPOST = 9;

  private static final int LAYOUT_ITEMSHAREDWEBCONTENT = 10;

  private static final int LAYOUT_ITEMSUGGESTEDUSERSLIST = 11;

  private static final int LAYOUT_LIPSIGHOSTMODE = 12;

  private static final int LAYOUT_LIPSIGOLDMODE = 13;

  private static final int LAYOUT_LIPSIPROFILEBUTTONS = 14;

  private static final int LAYOUT_LIPSIPROFILEIMAGE = 15;

  private static final int LAYOUT_LIPSIPROFILELINK = 16;

  /**
   * Keys are R.layout resource ids and values are the local constants above. The capacity of 16
   * matches the sixteen entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Each resource id must map to a distinct local constant, because the switch in getDataBinder
    // chooses the binding class by that constant alone.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.activity_edit_lipsi_link, LAYOUT_ACTIVITYEDITLIPSILINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.activity_lipsi_settings, LAYOUT_ACTIVITYLIPSISETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.dialog_favorite_or_message_user, LAYOUT_DIALOGFAVORITEORMESSAGEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.fragment_user_onboarding_photo, LAYOUT_FRAGMENTUSERONBOARDINGPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.fragment_user_onboarding_profile_with_question, LAYOUT_FRAGMENTUSERONBOARDINGPROFILEWITHQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.item_lipsi_user_to_share, LAYOUT_ITEMLIPSIUSERTOSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.item_motivation_quote, LAYOUT_ITEMMOTIVATIONQUOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.item_search_for_user_to_share, LAYOUT_ITEMSEARCHFORUSERTOSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.item_shared_post, LAYOUT_ITEMSHAREDPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.item_shared_web_content, LAYOUT_ITEMSHAREDWEBCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.item_suggested_users_list, LAYOUT_ITEMSUGGESTEDUSERSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.lipsi_ghost_mode, LAYOUT_LIPSIGHOSTMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.lipsi_gold_mode, LAYOUT_LIPSIGOLDMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.lipsi_profile_buttons, LAYOUT_LIPSIPROFILEBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.lipsi_profile_image, LAYOUT_LIPSIPROFILEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melvatec.lipsi.R.layout.lipsi_profile_link, LAYOUT_LIPSIPROFILELINK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id gives 0 here, so 0 > 0 is false, the whole switch is skipped and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the string carried by the layout's root, such as "layout/item_shared_post_0". A
      // null tag means the view did not come from one of these layouts, and that fails with an
      // exception instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. For example, local id 12 (ghost mode) arriving
      // with tag "layout/lipsi_gold_mode_0" fails the comparison and throws
      // IllegalArgumentException instead of building the wrong binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEDITLIPSILINK: {
          if("layout/activity_edit_lipsi_link_0".equals(tag)) {
            return new ActivityEditLipsiLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_lipsi_link is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIPSISETTINGS: {
          if("layout/activity_lipsi_settings_0".equals(tag)) {
            return new ActivityLipsiSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lipsi_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFAVORITEORMESSAGEUSER: {
          if("layout/dialog_favorite_or_message_user_0".equals(tag)) {
            return new DialogFavoriteOrMessageUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_favorite_or_message_user is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERONBOARDINGPHOTO: {
          if("layout/fragment_user_onboarding_photo_0".equals(tag)) {
            return new FragmentUserOnboardingPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_onboarding_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERONBOARDINGPROFILEWITHQUESTION: {
          if("layout/fragment_user_onboarding_profile_with_question_0".equals(tag)) {
            return new FragmentUserOnboardingProfileWithQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_onboarding_profile_with_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIPSIUSERTOSHARE: {
          if("layout/item_lipsi_user_to_share_0".equals(tag)) {
            return new ItemLipsiUserToShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lipsi_user_to_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOTIVATIONQUOTE: {
          if("layout/item_motivation_quote_0".equals(tag)) {
            return new ItemMotivationQuoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_motivation_quote is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHFORUSERTOSHARE: {
          if("layout/item_search_for_user_to_share_0".equals(tag)) {
            return new ItemSearchForUserToShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_for_user_to_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREDPOST: {
          if("layout/item_shared_post_0".equals(tag)) {
            return new ItemSharedPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shared_post is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREDWEBCONTENT: {
          if("layout/item_shared_web_content_0".equals(tag)) {
            return new ItemSharedWebContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shared_web_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUGGESTEDUSERSLIST: {
          if("layout/item_suggested_users_list_0".equals(tag)) {
            return new ItemSuggestedUsersListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_suggested_users_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LIPSIGHOSTMODE: {
          if("layout/lipsi_ghost_mode_0".equals(tag)) {
            return new LipsiGhostModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lipsi_ghost_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_LIPSIGOLDMODE: {
          if("layout/lipsi_gold_mode_0".equals(tag)) {
            return new LipsiGoldModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lipsi_gold_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_LIPSIPROFILEBUTTONS: {
          if("layout/lipsi_profile_buttons_0".equals(tag)) {
            return new LipsiProfileButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lipsi_profile_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_LIPSIPROFILEIMAGE: {
          if("layout/lipsi_profile_image_0".equals(tag)) {
            return new LipsiProfileImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lipsi_profile_image is invalid. Received: " + tag);
        }
        case  LAYOUT_LIPSIPROFILELINK: {
          if("layout/lipsi_profile_link_0".equals(tag)) {
            return new LipsiProfileLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lipsi_profile_link is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the lookup, since every case in the switch either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In the multi-root variant, a null or empty array returns null before any lookup, so views[0]
    // is never read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked here. No case builds a binding, so a known layout
      // whose first view is tagged still ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value an unknown tag gets, so callers read 0 as "no layout".
    if (tag == null) {
      return 0;
    }
    // The null check keeps a missing key from being unboxed into a NullPointerException and maps
    // it to 0 instead.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids not put in InnerBrLookup, for example 9 or any negative
    // id, and that null is passed straight back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single dependency added. A new mapper instance is created on every
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested static class, this table is initialised only when convertBrIdToString first
   * touches it. It holds ids 0 through 8, with 0 named "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "myFeed");
      sKeys.put(2, "actionClickListener");
      sKeys.put(3, "item");
      sKeys.put(4, "themeViewModel");
      sKeys.put(5, "userViewModel");
      sKeys.put(6, "listener");
      sKeys.put(7, "profileViewModel");
      sKeys.put(8, "onClickListener");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. Each key must equal the string
   * compared in the matching getDataBinder case, or getLayoutId and getDataBinder would disagree
   * about that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_edit_lipsi_link_0", com.melvatec.lipsi.R.layout.activity_edit_lipsi_link);
      sKeys.put("layout/activity_lipsi_settings_0", com.melvatec.lipsi.R.layout.activity_lipsi_settings);
      sKeys.put("layout/dialog_favorite_or_message_user_0", com.melvatec.lipsi.R.layout.dialog_favorite_or_message_user);
      sKeys.put("layout/fragment_user_onboarding_photo_0", com.melvatec.lipsi.R.layout.fragment_user_onboarding_photo);
      sKeys.put("layout/fragment_user_onboarding_profile_with_question_0", com.melvatec.lipsi.R.layout.fragment_user_onboarding_profile_with_question);
      sKeys.put("layout/item_lipsi_user_to_share_0", com.melvatec.lipsi.R.layout.item_lipsi_user_to_share);
      sKeys.put("layout/item_motivation_quote_0", com.melvatec.lipsi.R.layout.item_motivation_quote);
      sKeys.put("layout/item_search_for_user_to_share_0", com.melvatec.lipsi.R.layout.item_search_for_user_to_share);
      sKeys.put("layout/item_shared_post_0", com.melvatec.lipsi.R.layout.item_shared_post);
      sKeys.put("layout/item_shared_web_content_0", com.melvatec.lipsi.R.layout.item_shared_web_content);
      sKeys.put("layout/item_suggested_users_list_0", com.melvatec.lipsi.R.layout.item_suggested_users_list);
      sKeys.put("layout/lipsi_ghost_mode_0", com.melvatec.lipsi.R.layout.lipsi_ghost_mode);
      sKeys.put("layout/lipsi_gold_mode_0", com.melvatec.lipsi.R.layout.lipsi_gold_mode);
      sKeys.put("layout/lipsi_profile_buttons_0", com.melvatec.lipsi.R.layout.lipsi_profile_buttons);
      sKeys.put("layout/lipsi_profile_image_0", com.melvatec.lipsi.R.layout.lipsi_profile_image);
      sKeys.put("layout/lipsi_profile_link_0", com.melvatec.lipsi.R.layout.lipsi_profile_link);
    }
  }
}
