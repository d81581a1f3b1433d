/*
 * Resolves data-binding classes for the module's thirty layouts. A layout resource id is first
 * turned into a local number from 1 to 30 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then
 * checks the root view's tag against the expected layout/<name>_0 string and builds the matching
 * binding class. Layouts not in the table return null, and collectDependencies lists further
 * mappers that can be asked instead. The two inner lookup classes serve the reverse directions:
 * tag string to layout id, and binding variable id to name.
 */
package com.quatetec.starryskylive;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.live.main.databinding.DialogCommonImageBinding;
import app.live.main.databinding.DialogPrivacyBinding;
import app.live.main.databinding.DialogTrywatchCountdownBinding;
import app.live.main.databinding.DialogVipanimationBinding;
import app.live.main.databinding.DialogVipstreamBeforeCountdownBinding;
import app.live.main.databinding.FragmentAppointmentAdvBinding;
import app.live.main.databinding.FragmentAppointmentBinding;
import app.live.main.databinding.FragmentAppointmentKkliveBinding;
import app.live.main.databinding.FragmentAudioMenuBinding;
import app.live.main.databinding.FragmentCommonConfirmBinding;
import app.live.main.databinding.FragmentCommondialogBinding;
import app.live.main.databinding.FragmentEquityBinding;
import app.live.main.databinding.FragmentExitBinding;
import app.live.main.databinding.FragmentFrameBinding;
import app.live.main.databinding.FragmentMaincontentAudiovBinding;
import app.live.main.databinding.FragmentMaincontentDefBinding;
import app.live.main.databinding.FragmentMaincontentKkliveBinding;
import app.live.main.databinding.FragmentMenuBinding;
import app.live.main.databinding.FragmentOlympicChildBinding;
import app.live.main.databinding.FragmentPaySuccessBinding;
import app.live.main.databinding.FragmentPrivacyBinding;
import app.live.main.databinding.FragmentProductDialogBinding;
import app.live.main.databinding.FragmentProductDialogLxBinding;
import app.live.main.databinding.FragmentProductRightsBinding;
import app.live.main.databinding.FragmentTimeshiftBinding;
import app.live.main.databinding.FragmentUefaChildBinding;
import app.live.main.databinding.FragmentUpdateBinding;
import app.live.main.databinding.FragmentXiriTestBinding;
import app.live.main.databinding.KkliveMenuFragmentBinding;
import app.live.main.databinding.LogoutLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup table is filled in a static block once, when the class loads, and is only read
 * after that, so an instance of this mapper holds no state of its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because 0 is what SparseIntArray.get returns for a missing key;
   * getDataBinder treats 0 as a layout this mapper does not own.
   */
  private static final int LAYOUT_DIALOGCOMMONIMAGE = 1;

  /**
   * These constants only label the switch cases in getDataBinder; their values mean nothing
   * outside this class.
   */
  private static final int LAYOUT_DIALOGPRIVACY = 2;

  private static final int LAYOUT_DIALOGTRYWATCHCOUNTDOWN = 3;

  private static final int LAYOUT_DIALOGVIPANIMATION = 4;

  private static final int LAYOUT_DIALOGVIPSTREAMBEFORECOUNTDOWN = 5;

  private static final int LAYOUT_FRAGMENTAPPOINTMENT = 6;

  private static final int LAYOUT_FRAGMENTAPPOINTMENTADV = 7;

  private static final int LAYOUT_FRAGMENTAPPOINTMENTKKLIVE = 8;

  private static final int LAYOUT_FRAGMENTAUDIOMENU = 9;

  private static final int LAYOUT_FRAGMENTCOMMONCONFIRM = 10;

  private static final int LAYOUT_FRAGMENTCOMMONDIALOG = 11;

  private static final int LAYOUT_FRAGMENTEQUITY = 12;

  private static final int LAYOUT_FRAGMENTEXIT = 13;

  private static final int LAYOUT_FRAGMENTFRAME = 14;

  private static final int LAYOUT_FRAGMENTMAINCONTENTAUDIOV = 15;

  /**
   * Numbers 1 to 30 follow the layout names in alphabetical order. A new layout needs a constant,
   * a table entry, a switch case and a tag entry in InnerLayoutIdLookup, all using the same name.
   */
  private static final int LAYOUT_FRAGMENTMAINCONTENTDEF = 16;

  private static final int LAYOUT_FRAGMENTMAINCONTENTKKLIVE = 17;

  private static final int LAYOUT_FRAGMENTMENU = 18;

  private static final int LAYOUT_FRAGMENTOLYMPICCHILD = 19;

  private static final int LAYOUT_FRAGMENTPAYSUCCESS = 20;

  private static final int LAYOUT_FRAGMENTPRIVACY = 21;

  private static final int LAYOUT_FRAGMENTPRODUCTDIALOG = 22;

  private static final int LAYOUT_FRAGMENTPRODUCTDIALOGLX = 23;

  private static final int LAYOUT_FRAGMENTPRODUCTRIGHTS = 24;

  private static final int LAYOUT_FRAGMENTTIMESHIFT = 25;

  private static final int LAYOUT_FRAGMENTUEFACHILD = 26;

  private static final int LAYOUT_FRAGMENTUPDATE = 27;

  private static final int LAYOUT_FRAGMENTXIRITEST = 28;

  private static final int LAYOUT_KKLIVEMENUFRAGMENT = 29;

  /**
   * Thirty is the highest local number, and the initial capacities of the tables below match that
   * count.
   */
  private static final int LAYOUT_LOGOUTLAYOUT = 30;

  /**
   * Keys are R.layout resource ids and values are the local numbers. The field is public, so other
   * code can read it, and it is sized for the thirty entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // For example, R.layout.dialog_common_image maps to 1, which selects the first case in
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.dialog_common_image, LAYOUT_DIALOGCOMMONIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.dialog_privacy, LAYOUT_DIALOGPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.dialog_trywatch_countdown, LAYOUT_DIALOGTRYWATCHCOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.dialog_vipanimation, LAYOUT_DIALOGVIPANIMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.dialog_vipstream_before_countdown, LAYOUT_DIALOGVIPSTREAMBEFORECOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_appointment, LAYOUT_FRAGMENTAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_appointment_adv, LAYOUT_FRAGMENTAPPOINTMENTADV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_appointment_kklive, LAYOUT_FRAGMENTAPPOINTMENTKKLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_audio_menu, LAYOUT_FRAGMENTAUDIOMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_common_confirm, LAYOUT_FRAGMENTCOMMONCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_commondialog, LAYOUT_FRAGMENTCOMMONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_equity, LAYOUT_FRAGMENTEQUITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_exit, LAYOUT_FRAGMENTEXIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_frame, LAYOUT_FRAGMENTFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_maincontent_audiov, LAYOUT_FRAGMENTMAINCONTENTAUDIOV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_maincontent_def, LAYOUT_FRAGMENTMAINCONTENTDEF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_maincontent_kklive, LAYOUT_FRAGMENTMAINCONTENTKKLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_olympic_child, LAYOUT_FRAGMENTOLYMPICCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_pay_success, LAYOUT_FRAGMENTPAYSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_privacy, LAYOUT_FRAGMENTPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_product_dialog, LAYOUT_FRAGMENTPRODUCTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_product_dialog_lx, LAYOUT_FRAGMENTPRODUCTDIALOGLX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_product_rights, LAYOUT_FRAGMENTPRODUCTRIGHTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_timeshift, LAYOUT_FRAGMENTTIMESHIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_uefa_child, LAYOUT_FRAGMENTUEFACHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_update, LAYOUT_FRAGMENTUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.fragment_xiri_test, LAYOUT_FRAGMENTXIRITEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.kklive_menu_fragment, LAYOUT_KKLIVEMENUFRAGMENT);
    // The last entry maps logout_layout to 30, and each constant from 1 to 30 appears exactly once
    // as a value in this block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quatetec.starryskylive.R.layout.logout_layout, LAYOUT_LOGOUTLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId missing from the table yields 0, which skips the tag check and the switch and
    // reaches the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong to this table, so layouts owned by
      // other mappers never reach the tag checks below.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag stops binding with an unchecked exception instead of a null result, so the
        // caller cannot silently fall back to another mapper.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one literal. Only the _0 variant is listed for each
      // layout, so any other tag, such as one ending in _1, throws IllegalArgumentException.
      switch(localizedLayoutId) {
        // Local 1: the tag layout/dialog_common_image_0 yields a DialogCommonImageBinding built
        // over the given view with the supplied component.
        case  LAYOUT_DIALOGCOMMONIMAGE: {
          if ("layout/dialog_common_image_0".equals(tag)) {
            return new DialogCommonImageBinding(component, view);
          }
          // The message carries the received tag, so a mismatch between the layout id and the view
          // shows which tag the view actually has.
          throw new IllegalArgumentException("The tag for dialog_common_image is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY: {
          if ("layout/dialog_privacy_0".equals(tag)) {
            return new DialogPrivacyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTRYWATCHCOUNTDOWN: {
          if ("layout/dialog_trywatch_countdown_0".equals(tag)) {
            return new DialogTrywatchCountdownBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_trywatch_countdown is invalid. Received: " + tag);
        }
        // Local 4, dialog_vipanimation; as in every case, the tag literal repeats the layout name
        // from the lookup table with a _0 suffix.
        case  LAYOUT_DIALOGVIPANIMATION: {
          if ("layout/dialog_vipanimation_0".equals(tag)) {
            return new DialogVipanimationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_vipanimation is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVIPSTREAMBEFORECOUNTDOWN: {
          if ("layout/dialog_vipstream_before_countdown_0".equals(tag)) {
            return new DialogVipstreamBeforeCountdownBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_vipstream_before_countdown is invalid. Received: " + tag);
        }
        // Local 6, fragment_appointment. The adv and kklive variants at 7 and 8 have their own
        // tags, so their views cannot be bound to this class.
        case  LAYOUT_FRAGMENTAPPOINTMENT: {
          if ("layout/fragment_appointment_0".equals(tag)) {
            return new FragmentAppointmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPOINTMENTADV: {
          if ("layout/fragment_appointment_adv_0".equals(tag)) {
            return new FragmentAppointmentAdvBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment_adv is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPOINTMENTKKLIVE: {
          if ("layout/fragment_appointment_kklive_0".equals(tag)) {
            return new FragmentAppointmentKkliveBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment_kklive is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOMENU: {
          if ("layout/fragment_audio_menu_0".equals(tag)) {
            return new FragmentAudioMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONCONFIRM: {
          if ("layout/fragment_common_confirm_0".equals(tag)) {
            return new FragmentCommonConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_confirm is invalid. Received: " + tag);
        }
        // fragment_commondialog (11) and fragment_common_confirm (10) are separate layouts with
        // separate tags despite their similar names.
        case  LAYOUT_FRAGMENTCOMMONDIALOG: {
          if ("layout/fragment_commondialog_0".equals(tag)) {
            return new FragmentCommondialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_commondialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEQUITY: {
          if ("layout/fragment_equity_0".equals(tag)) {
            return new FragmentEquityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_equity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXIT: {
          if ("layout/fragment_exit_0".equals(tag)) {
            return new FragmentExitBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFRAME: {
          if ("layout/fragment_frame_0".equals(tag)) {
            return new FragmentFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_frame is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINCONTENTAUDIOV: {
          if ("layout/fragment_maincontent_audiov_0".equals(tag)) {
            return new FragmentMaincontentAudiovBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maincontent_audiov is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINCONTENTDEF: {
          if ("layout/fragment_maincontent_def_0".equals(tag)) {
            return new FragmentMaincontentDefBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maincontent_def is invalid. Received: " + tag);
        }
        // Local 17, fragment_maincontent_kklive. Each binding class name is the layout name in
        // CamelCase with a Binding suffix, as in FragmentMaincontentKkliveBinding.
        case  LAYOUT_FRAGMENTMAINCONTENTKKLIVE: {
          if ("layout/fragment_maincontent_kklive_0".equals(tag)) {
            return new FragmentMaincontentKkliveBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maincontent_kklive is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENU: {
          if ("layout/fragment_menu_0".equals(tag)) {
            return new FragmentMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOLYMPICCHILD: {
          if ("layout/fragment_olympic_child_0".equals(tag)) {
            return new FragmentOlympicChildBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_olympic_child is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYSUCCESS: {
          if ("layout/fragment_pay_success_0".equals(tag)) {
            return new FragmentPaySuccessBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_success is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIVACY: {
          if ("layout/fragment_privacy_0".equals(tag)) {
            return new FragmentPrivacyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTDIALOG: {
          if ("layout/fragment_product_dialog_0".equals(tag)) {
            return new FragmentProductDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_dialog is invalid. Received: " + tag);
        }
        // Local 23. The lx suffix keeps this layout separate from fragment_product_dialog at 22,
        // each with its own tag and binding class.
        case  LAYOUT_FRAGMENTPRODUCTDIALOGLX: {
          if ("layout/fragment_product_dialog_lx_0".equals(tag)) {
            return new FragmentProductDialogLxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_dialog_lx is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTRIGHTS: {
          if ("layout/fragment_product_rights_0".equals(tag)) {
            return new FragmentProductRightsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_rights is invalid. Received: " + tag);
        }
        // Local 25, fragment_timeshift, built as a FragmentTimeshiftBinding when its tag matches.
        case  LAYOUT_FRAGMENTTIMESHIFT: {
          if ("layout/fragment_timeshift_0".equals(tag)) {
            return new FragmentTimeshiftBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timeshift is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUEFACHILD: {
          if ("layout/fragment_uefa_child_0".equals(tag)) {
            return new FragmentUefaChildBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_uefa_child is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATE: {
          if ("layout/fragment_update_0".equals(tag)) {
            return new FragmentUpdateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTXIRITEST: {
          if ("layout/fragment_xiri_test_0".equals(tag)) {
            return new FragmentXiriTestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_xiri_test is invalid. Received: " + tag);
        }
        // Local 29. Together with logout_layout at 30, this is one of two names outside the
        // dialog_ and fragment_ groups, which is why both sort last.
        case  LAYOUT_KKLIVEMENUFRAGMENT: {
          if ("layout/kklive_menu_fragment_0".equals(tag)) {
            return new KkliveMenuFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for kklive_menu_fragment is invalid. Received: " + tag);
        }
        // Local 30 is the last case. Table values are limited to 1 to 30, so each positive result
        // from the lookup lands on one of these cases.
        case  LAYOUT_LOGOUTLAYOUT: {
          if ("layout/logout_layout_0".equals(tag)) {
            return new LogoutLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for logout_layout is invalid. Received: " + tag);
        }
      }
    }
    // Returned only for layouts missing from the table; null signals that this mapper does not own
    // the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null and empty arrays return null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same id translation as the single-view method, so an unknown id returns null here
    // too.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. A null tag throws, while a non-null tag passes through
      // the switch to the null return.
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
    // Null and unknown tags both give 0, the same "not a layout" value that
    // INTERNAL_LAYOUT_ID_LOOKUP uses.
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the tag check in getDataBinder: layout/fragment_menu_0 returns
    // R.layout.fragment_menu. Unboxing waits for the null check on the next line, so a missing key
    // gives 0 instead of a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the variable name for ids 0 to 3; for example, 2 gives data. Any other id gives null
    // from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added. Each call builds fresh instances instead of
    // reusing them.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The data-binding library's base-adapters mapper and the com.starry.base mapper are returned,
    // so lookups can continue past this mapper's own table.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.starry.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids to their names. The keys run from 0 to 3 with no gaps, and id 0 is
   * _all.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bindData");
      sKeys.put(2, "data");
      sKeys.put(3, "main_content");
    }
  }

  /**
   * Keyed by the same tag strings that getDataBinder compares, so a renamed layout needs both
   * places changed together, or getLayoutId and getDataBinder will disagree.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Sized for the thirty layouts, filled once in the static block, and read by getLayoutId.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      sKeys.put("layout/dialog_common_image_0", com.quatetec.starryskylive.R.layout.dialog_common_image);
      sKeys.put("layout/dialog_privacy_0", com.quatetec.starryskylive.R.layout.dialog_privacy);
      sKeys.put("layout/dialog_trywatch_countdown_0", com.quatetec.starryskylive.R.layout.dialog_trywatch_countdown);
      sKeys.put("layout/dialog_vipanimation_0", com.quatetec.starryskylive.R.layout.dialog_vipanimation);
      sKeys.put("layout/dialog_vipstream_before_countdown_0", com.quatetec.starryskylive.R.layout.dialog_vipstream_before_countdown);
      sKeys.put("layout/fragment_appointment_0", com.quatetec.starryskylive.R.layout.fragment_appointment);
      sKeys.put("layout/fragment_appointment_adv_0", com.quatetec.starryskylive.R.layout.fragment_appointment_adv);
      sKeys.put("layout/fragment_appointment_kklive_0", com.quatetec.starryskylive.R.layout.fragment_appointment_kklive);
      sKeys.put("layout/fragment_audio_menu_0", com.quatetec.starryskylive.R.layout.fragment_audio_menu);
      sKeys.put("layout/fragment_common_confirm_0", com.quatetec.starryskylive.R.layout.fragment_common_confirm);
      sKeys.put("layout/fragment_commondialog_0", com.quatetec.starryskylive.R.layout.fragment_commondialog);
      sKeys.put("layout/fragment_equity_0", com.quatetec.starryskylive.R.layout.fragment_equity);
      sKeys.put("layout/fragment_exit_0", com.quatetec.starryskylive.R.layout.fragment_exit);
      sKeys.put("layout/fragment_frame_0", com.quatetec.starryskylive.R.layout.fragment_frame);
      sKeys.put("layout/fragment_maincontent_audiov_0", com.quatetec.starryskylive.R.layout.fragment_maincontent_audiov);
      sKeys.put("layout/fragment_maincontent_def_0", com.quatetec.starryskylive.R.layout.fragment_maincontent_def);
      sKeys.put("layout/fragment_maincontent_kklive_0", com.quatetec.starryskylive.R.layout.fragment_maincontent_kklive);
      sKeys.put("layout/fragment_menu_0", com.quatetec.starryskylive.R.layout.fragment_menu);
      sKeys.put("layout/fragment_olympic_child_0", com.quatetec.starryskylive.R.layout.fragment_olympic_child);
      sKeys.put("layout/fragment_pay_success_0", com.quatetec.starryskylive.R.layout.fragment_pay_success);
      sKeys.put("layout/fragment_privacy_0", com.quatetec.starryskylive.R.layout.fragment_privacy);
      sKeys.put("layout/fragment_product_dialog_0", com.quatetec.starryskylive.R.layout.fragment_product_dialog);
      sKeys.put("layout/fragment_product_dialog_lx_0", com.quatetec.starryskylive.R.layout.fragment_product_dialog_lx);
      sKeys.put("layout/fragment_product_rights_0", com.quatetec.starryskylive.R.layout.fragment_product_rights);
      sKeys.put("layout/fragment_timeshift_0", com.quatetec.starryskylive.R.layout.fragment_timeshift);
      sKeys.put("layout/fragment_uefa_child_0", com.quatetec.starryskylive.R.layout.fragment_uefa_child);
      sKeys.put("layout/fragment_update_0", com.quatetec.starryskylive.R.layout.fragment_update);
      sKeys.put("layout/fragment_xiri_test_0", com.quatetec.starryskylive.R.layout.fragment_xiri_test);
      sKeys.put("layout/kklive_menu_fragment_0", com.quatetec.starryskylive.R.layout.kklive_menu_fragment);
      // The last of thirty entries. Each tag here matches exactly one case literal in
      // getDataBinder, and each layout id matches one key of INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/logout_layout_0", com.quatetec.starryskylive.R.layout.logout_layout);
    }
  }
}
