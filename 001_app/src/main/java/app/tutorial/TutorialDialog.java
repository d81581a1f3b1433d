/*
 * Builds a timed tutorial overlay by adding views at fixed design-unit positions to
 * binding.container. initView reads a tutorial type and a showDefault flag from the arguments,
 * calls one show method and reports a "tutorial_show" event. Each show method chooses a layout
 * from DeviceMode.isWide, the compact-layout flag and showDefault, composes images and highlighted
 * labels through the add helpers, then posts this object with a 4000 ms delay. run dismisses the
 * dialog, and dismissAllowingStateLoss removes the pending post. A key-down on the container
 * closes the tutorial and, except for back, passes the key on to the callback or KeyHelper.
 */
package app.tutorial;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Channel;

import com.starry.base.data.DataUploader;
import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.core.base.util.DeviceMode;
import app.base.core.util.KeyHelper;
import lib.base.core.util.MainThread;
import app.base.core.BaseDialogFragment;
import app.common.core.image.ImageHelper;
import app.common.player.AppState;
import app.base.core.listener.KeyCallback;
import app.live.main.databinding.TutorialDialogBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * The dialog is itself the auto-close Runnable, so the same instance is posted by every show
 * method and removed in dismissAllowingStateLoss.
 */
public class TutorialDialog extends BaseDialogFragment<TutorialDialogBinding> implements Runnable {

    public static final String TAG = TutorialDialog.class.getName();

    /**
     * Null when the no-argument constructor is used and cleared in onDestroy; while it is null,
     * forwarded keys go to KeyHelper.handleKey instead.
     */
    public KeyCallback callback = null;

    public TutorialDialog() {
    }
    public TutorialDialog(KeyCallback callback) {
        this.callback = callback;
    }

    /**
     * Adds a full-width strip 350 design units high at the bottom. Callers add it before their
     * other views, and because FrameLayout draws later children on top, the images and labels
     * appear over the shadow.
     */
    public final void addShadowView(){
        View view = new View(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScaleSizeUtil.getInstance().scaleHeight(350));
        layoutParams.gravity = Gravity.BOTTOM;
        binding.container.addView(view, layoutParams);
        view.setBackgroundResource(R.mipmap.ic_shadow_bottom);
    }
    /**
     * All four numbers are design units. x and width are scaled horizontally, y and height
     * vertically, and the result is placed from the top-left corner. For example, (1064, 750, 200,
     * 460) puts a 200 by 460 unit image 1064 units from the left and 750 from the top.
     */
    public final void addImageView(int x, int y, int width, int height, @DrawableRes int resId){
        Context context = getContext();
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the drawable to exactly the scaled box, so the width and height given
        // by callers decide the shape.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScaleSizeUtil.getInstance().scaleWidth(width),
                ScaleSizeUtil.getInstance().scaleHeight(height));
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.topMargin = ScaleSizeUtil.getInstance().scaleHeight(y);
        layoutParams.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(x);
        binding.container.addView(imageView, layoutParams);

        ImageHelper.loadImage(context, resId, imageView, null);
    }

    /**
     * left is a start padding already in pixels; callers pass scaleWidth values. right and bottom
     * are design-unit margins from the bottom-right corner. Unlike the left labels, the height
     * wraps the content. A null content adds nothing.
     */
    public final void addRightLabel(SpannableString content, int left, int right, int bottom){
        if (content == null){
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(36));
        // Compact layouts use primaryBlack text and others use white; the span colors set by
        // callers still override this on their ranges.
        textView.setTextColor(DeviceMode.isCompactLayout() ? getResources().getColor(R.color.primaryBlack) : Color.WHITE);
        // The end padding is fixed at 50 design units so the text clears the right edge of the
        // background image.
        textView.setPadding(left, 0, ScaleSizeUtil.getInstance().scaleWidth(50), 0);
        textView.setBackgroundResource(R.mipmap.ic_tutorial_bg_right);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(right);
        layoutParams.bottomMargin = ScaleSizeUtil.getInstance().scaleHeight(bottom);
        binding.container.addView(textView, layoutParams);
        textView.setText(content);
    }

    /**
     * `left` is a padding already in pixels. `x` and `top` are design-unit margins from the
     * top-left corner. The height is fixed at 72 design units so the background image keeps the
     * same height whatever the text.
     */
    public final void addLeftLabel(SpannableString content, int left, int x, int top){
        if (content == null){
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(36));
        textView.setTextColor(DeviceMode.isCompactLayout() ? getResources().getColor(R.color.primaryBlack) : Color.WHITE);
        textView.setPadding(left, 0, ScaleSizeUtil.getInstance().scaleWidth(30), 0);
        textView.setBackgroundResource(R.mipmap.ic_tutorial_bg_left);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                ScaleSizeUtil.getInstance().scaleHeight(72));
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(x);
        layoutParams.topMargin = ScaleSizeUtil.getInstance().scaleHeight(top);
        binding.container.addView(textView, layoutParams);
        textView.setText(content);
    }

    /**
     * Placed like addLeftLabel, but the text is always white, it uses the white background variant
     * and it adds 5 design units of bottom padding, whatever the layout mode.
     */
    public final void addLeftLabelWhite(SpannableString content, int left, int x, int top){
        if (content == null){
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(36));
        textView.setTextColor(Color.WHITE);
        textView.setPadding(left, 0, ScaleSizeUtil.getInstance().scaleWidth(30), ScaleSizeUtil.getInstance().scaleHeight(5));
        textView.setBackgroundResource(R.mipmap.ic_tutorial_bg_left_white);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                ScaleSizeUtil.getInstance().scaleHeight(72));
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(x);
        layoutParams.topMargin = ScaleSizeUtil.getInstance().scaleHeight(top);
        binding.container.addView(textView, layoutParams);
        textView.setText(content);
    }

    @Override
    public TutorialDialogBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return TutorialDialogBinding.inflate(inflater, container, false);
    }

    /**
     * On wide screens the default case shows a cloud image plus either a right label (compact
     * layout) or a single image, and the non-default case shows one image. On other screens a left
     * label is always shown. The span from 2 to 5 covers "OK键" in "长按OK键收藏频道": 长 is 0, 按 is 1, O,
     * K and 键 are 2 to 4, and 收 at 5 is excluded.
     */
    public final void showOkTutorial(boolean showDefault){
        if (DeviceMode.isWide()){
            if (showDefault){
                //朵云
                addImageView(1064, 750,
                        200, 460, R.mipmap.ic_tutorial_douyun_right);

                if (DeviceMode.isCompactLayout()){//紧凑版
                    SpannableString content = new SpannableString("长按OK键收藏频道");
                    content.setSpan(new ForegroundColorSpan(0xffd94500), 2, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    addRightLabel(content, ScaleSizeUtil.getInstance().scaleWidth(50),
                            743, 219);
                }else {
                    addImageView(770, 801,
                            383, 86, R.mipmap.ic_tutorial_change_map);
                }

            }else {
                addImageView(819, 917,
                        476, 93, R.mipmap.ic_tutorial_up_down);
            }

        }else {
            SpannableString content = new SpannableString("长按OK键收藏频道");
            // The same "OK键" range as the compact label, with a different highlight color value.
            content.setSpan(new ForegroundColorSpan(0xfffffc57), 2, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (showDefault){
                //朵云
                addImageView(1170, 780,
                        178, 460, R.mipmap.ic_tutorial_douyun_right);
                //遥控按键
                addImageView(1248, 911,
                        141, 141, R.mipmap.ic_tutorial_key_right);
                addLeftLabelWhite(content, ScaleSizeUtil.getInstance().scaleWidth(30),
                        862, 837);
            }else {
                addLeftLabel(content, ScaleSizeUtil.getInstance().scaleWidth(70),
                        863, 915);
                //遥控按键
                addImageView(833, 908,
                        82, 82, R.mipmap.ic_tutorial_left);
            }
        }

        // Every branch above reaches this post, so the tutorial always closes 4000 ms after being
        // drawn unless a key closes it first.
        MainThread.getInstance().getHandler().postDelayed(this, 4000);
    }

    /**
     * Names the current channel when AppState.currentChannel has a non-empty name. Otherwise, or when
     * it is null, it falls back to a generic sentence.
     */
    public final void showPlaybackTutorial(boolean showDefault){
        Channel.PinDao pinDao = AppState.currentChannel;
        String pName = "";
        if (pinDao != null){
            pName = pinDao.getPName();
        }
        // Both possible texts begin with "按左键", so the span from 1 to 3 marks "左键" whether or not
        // a channel name is added in the middle.
        SpannableString content = new SpannableString(TextUtils.isEmpty(pName)
                ? "按左键选择回看节目" : "按左键回看" + pName + "节目");
        // Compact layouts and the others use different highlight values, to match the text color
        // that addRightLabel and addLeftLabel choose for each mode.
        content.setSpan(new ForegroundColorSpan(DeviceMode.isCompactLayout()
                        ? 0xffd94500 : 0xfffffc57),
                1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (showDefault){

            // In the default case the shadow is added first, on both wide and narrow screens, so
            // it sits under the cloud, the key image and the label.
            addShadowView();
            if (DeviceMode.isWide()){
                addImageView(1650, 750,
                        200, 460, R.mipmap.ic_tutorial_douyun_left);

                //右下角提醒文字
                addRightLabel(content, ScaleSizeUtil.getInstance().scaleWidth(50),
                        243, 219);
            }else {
                //朵云
                addImageView(140, 780,
                        178, 460, R.mipmap.ic_tutorial_douyun_left);
                //遥控按键
                addImageView(163, 923,
                        141, 141, R.mipmap.ic_tutorial_key_right);
                addLeftLabel(content, ScaleSizeUtil.getInstance().scaleWidth(30),
                        280, 831);
            }
        }else {
            if (DeviceMode.isWide()){
                addLeftLabel( content, ScaleSizeUtil.getInstance().scaleWidth(90),
                        1302, 930);

                //遥控按键
                addImageView(1272, 917,
                        107, 93, R.mipmap.ic_tutorial_playback_left);
            }else {
                addLeftLabel(content, ScaleSizeUtil.getInstance().scaleWidth(70),
                        120, 915);
                //遥控按键
                addImageView(90, 908,
                        82, 82, R.mipmap.ic_tutorial_left);
            }

        }

        MainThread.getInstance().getHandler().postDelayed(this, 4000);
    }

    /**
     * Wide screens use images only and no text label. Other screens build "按菜单键调整清晰度", where the
     * span from 1 to 4 covers "菜单键": 按 is 0, 菜单键 is 1 to 3, and 调 at 4 is excluded.
     */
    public final void showMenuTutorial(boolean showDefault){
        if (DeviceMode.isWide()){
            if (showDefault){
                addShadowView();
                //朵云
                addImageView(1650, 750,
                        200, 460, R.mipmap.ic_tutorial_douyun_menu);

                addImageView(1358, 920,
                        370, 86, R.mipmap.ic_tutorial_menu);
            }else {
                addImageView(1272, 917,
                        476, 93, R.mipmap.ic_tutorial_menu_right);
            }

        }else {
            SpannableString content = new SpannableString("按菜单键调整清晰度");
            content.setSpan(new ForegroundColorSpan(0xfffffc57), 1, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (showDefault){
                addShadowView();
                //朵云
                addImageView(140, 780,
                        178, 460, R.mipmap.ic_tutorial_douyun_menu);
                //遥控按键
                addImageView(281, 988,
                        141, 141, R.mipmap.ic_tutorial_key_right);
                addLeftLabel(content, ScaleSizeUtil.getInstance().scaleWidth(30),
                        287, 907);
            }else {
                addLeftLabel(content,ScaleSizeUtil.getInstance().scaleWidth(70),
                        120, 915);
                //遥控按键
                addImageView(90, 908,
                        82, 82, R.mipmap.ic_tutorial_left);
            }

        }

        MainThread.getInstance().getHandler().postDelayed(this, 4000);
    }

    /**
     * Wide screens again use images only. Elsewhere the text is "按OK键选台", and the span from 1 to 4
     * covers "OK键" (indices 1 to 3); 选 at 4 is not colored.
     */
    public final void showOkChannelTutorial(boolean showDefault){
        if (DeviceMode.isWide()){
            if (showDefault){
                addShadowView();
                //朵云
                addImageView(1650, 750,
                        200, 460, R.mipmap.ic_tutorial_douyun_right);

                addImageView(1455, 801,
                        281, 86, R.mipmap.ic_tutorial_change_channel);
            }else {
                addImageView(1472, 917,
                        378, 93, R.mipmap.ic_tutorial_channel_list);
            }
        }else {
            SpannableString content = new SpannableString("按OK键选台");
            content.setSpan(new ForegroundColorSpan(0xfffffc57), 1, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (showDefault){
                addShadowView();
                //朵云
                addImageView(140, 780,
                        178, 460, R.mipmap.ic_tutorial_douyun_right);
                //遥控按键
                addImageView(218, 911,
                        141, 141, R.mipmap.ic_tutorial_key_right);
                addLeftLabel(content, ScaleSizeUtil.getInstance().scaleWidth(30),
                        260, 840);
            }else {
                addLeftLabel(content, ScaleSizeUtil.getInstance().scaleWidth(70),
                        120, 915);
                //遥控按键
                addImageView(90, 908,
                        82, 82, R.mipmap.ic_tutorial_left);
            }

        }

        MainThread.getInstance().getHandler().postDelayed(this, 4000);
    }

    /**
     * The layout follows the other show methods: a shadow, a cloud and a hint image in the wide
     * default case, a single list image in the wide non-default case, and a highlighted left label
     * with a key image on other screens.
     */
    public final void showUpDownTutorial(boolean showDefault){
        if (DeviceMode.isWide()){
            if (showDefault){
                addShadowView();
                //朵云
                addImageView(1650, 750,
                        200, 460, R.mipmap.ic_tutorial_douyun_up_down);

                addImageView(1436, 764,
                        281, 86, R.mipmap.ic_tutorial_change_station);
            }else {
                addImageView(1472, 917,
                        378, 93, R.mipmap.ic_tutorial_station_list);
            }
        }else {
            SpannableString content = new SpannableString("按上下键选台");
            // Indices 1 to 4 cover "上下键" in "按上下键选台".
            content.setSpan(new ForegroundColorSpan(0xfffffc57), 1, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (showDefault){
                addShadowView();
                //朵云
                addImageView(140, 780,
                        178, 460, R.mipmap.ic_tutorial_douyun_up_down);
                //遥控按键
                addImageView(229, 940,
                        141, 141, R.mipmap.ic_tutorial_key_right);
                addLeftLabel(content, ScaleSizeUtil.getInstance().scaleWidth(30),
                        286, 818);
            }else {
                addLeftLabel(content, ScaleSizeUtil.getInstance().scaleWidth(70),
                        120, 915);
                //遥控按键
                addImageView(90, 908,
                        82, 82, R.mipmap.ic_tutorial_left);
            }

        }

        MainThread.getInstance().getHandler().postDelayed(this, 4000);
    }

    @Override
    public void onViewDestroyed() {

    }

    /**
     * The pending 4000 ms post is removed after the super call on every dismissal path, whether it
     * is the key listener, initView's early exit or run itself.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        MainThread.getInstance().getHandler().removeCallbacks(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback when the fragment is destroyed means the dialog no longer holds a
        // reference to it.
        callback = null;
    }

    /**
     * Called by the main-thread handler 4000 ms after a show method. Any Throwable from dismissing
     * is swallowed, so a failure at that point never propagates out of the handler.
     */
    @Override
    public void run() {
        try {
            dismissAllowingStateLoss();
        }catch (Throwable th){

        }

    }

    @Override
    public void initView() {
        // Without arguments, nothing is drawn, no timer is posted and no event is reported; the
        // dialog closes at once.
        Bundle args = getArguments();
        if(args == null) {
            dismissAllowingStateLoss();
            return;
        }
        // A missing type defaults to 1, the OK-key channel tutorial, and showDefault defaults to
        // true. A type outside 1 to 5 matches no case, so nothing is drawn and no close timer is
        // posted, but the event is still sent with an empty tutorialType.
        int type = args.getInt("KEY_TYPE_COMMONDIALOG", 1);
        boolean showDefault = args.getBoolean("KEY_VALUE_COMMONDIALOG", true);
        String tutorialType = "";
        switch (type){
            case 2://上下键
                tutorialType = "上下键换台";
                showUpDownTutorial(showDefault);
                break;
            case 1://OK键选台
                tutorialType = "OK键选台";
                showOkChannelTutorial(showDefault);
                break;
            case 3://左键
                tutorialType = "左键";
                showPlaybackTutorial(showDefault);
                break;
            case 4://菜单键
                tutorialType = "菜单键";
                showMenuTutorial(showDefault);
                break;
            case 5://长按收藏
                tutorialType = "长按收藏";
                showOkTutorial(showDefault);
                break;
        }

        // The event records the chosen label and the showDefault flag, so each type and layout
        // choice can be counted apart.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("tutorialType", tutorialType);
        eventMap.put("showDefault", showDefault);

        DataUploader.uploadUm(getContext(),"tutorial_show", eventMap);
        binding.container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every key-down closes the tutorial first and is then consumed by returning true.
                // Key-up events return false and are left to default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    TutorialDialog.this.dismissAllowingStateLoss();
                    // Back is not forwarded, so it only closes the tutorial; any other key is
                    // passed on after the dismiss, so the press still acts on the screen
                    // underneath.
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        // back only closes the tutorial
                    }else if ((callback) != null){
                        callback.dispatchKey(keyCode, event);
                    }else {
                        KeyHelper.handleKey(keyCode);
                    }

                    return true;
                }
                return false;
            }
        });
    }
}
