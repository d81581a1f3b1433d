/*
 * Tests the login and payment views. They cover the login gate on a channel that needs a login,
 * the lx login entry with its expiring QR, the member products with their pay QRs, the member
 * group's cards and the right-hand slot of the channel menu. The qr helper reads each QR image
 * back with ZXing, so the tests check the URL a code encodes rather than its pixels. Idles of 121
 * s move the looper past the point where a QR has expired. BackendStandIn's login flag is reset
 * after each test.
 */
package com.quatetec.starryskylive.ui.member;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_MENU;
import static com.quatetec.starryskylive.host.Remote.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.leanback.widget.HorizontalGridView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.host.Remote;
import com.quatetec.starryskylive.ui.act.SSMainActivity;
import com.quatetec.starryskylive.ui.widget.KeyRightView;
import com.quatetec.starryskylive.ui.widget.LxProductRightsTv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Objects;

import api.live.Advertisement;
import app.core.common.session.SessionManager;
import app.core.common.utils.AppInfo;
import app.tv.presenter.ProductPayRowPresenter;
import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MemberViewsTest {
    private SSMainActivity screen;

    @Before
    public void startTheScreen() throws Exception {
        screen = Remote.startMainScreen();
    }

    @After
    public void logOutOfTheStandIn() {
        BackendStandIn.setLoggedIn(false);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the QR code an image shows, or "" while it shows none. */
    private static String qr(ImageView image) {
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return "";
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void aChannelThatNeedsALoginStaysBehindTheLoginQrUntilTheUserLogsIn() throws Exception {
        // This path plays the second channel of the second group, which needs a login. The gate
        // shows, the tip names the channel and the video stays stopped.
        press(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        VideoView video = screen.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_gate).getVisibility());
        assertEquals("关注公众号继续观看 浙江卫视", text(R.id.vip_tip));
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        ImageView code = screen.findViewById(R.id.qr_code);
        // The gate's QR encodes a login URL with a ticket.
        Remote.await(() -> qr(code).contains("/login?ticket="));

        // The stand-in answers "not logged in" until the test's own call.
        Thread.sleep(2500);
        // Thread.sleep lets real time pass while the looper's clock stands still; idling 100 ms
        // afterwards runs whatever was posted meanwhile, and the session must still be logged out.
        Remote.idle(100);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // Once BackendStandIn reports a login, the session becomes logged in, the gate hides and
        // the channel's stream plays.
        BackendStandIn.setLoggedIn(true);
        Remote.await(() -> SessionManager.getInstance().isLoggedIn());
        assertEquals(View.GONE, screen.findViewById(R.id.login_gate).getVisibility());
        Remote.await(() -> Objects.toString(ReflectionHelpers.getField(video, "mUri")).equals("http://cdn.tvsites.example/ijntv/5.m3u8"));
    }

    @Test
    public void theLxLoginEntryShowsWhenItsQrExpiredAndOkLoadsANewOne() throws Exception {
        // AppInfo.init with the channel lx precedes the menu path, where seven downs reach the
        // login entry.
        AppInfo.init(screen, "com.quatetec.starryskylive", "1.0.139", 201, "lx", "release", "", "");
        press(KEYCODE_MENU);
        for (int i = 0; i < 7; i++) {
            press(KEYCODE_DPAD_DOWN);
        }
        ImageView code = screen.findViewById(R.id.qr_code);
        Remote.await(() -> !qr(code).isEmpty());
        String first = qr(code);
        // 121 s of looper time passes the QR's expiry. The error text then shows and the image
        // decodes to nothing.
        Remote.idle(121_000);
        TextView error = screen.findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("二维码已过期，按OK键刷新", error.getText().toString());
        assertEquals("", qr(code));

        // The error view is an LxProductRightsTv, so right can focus it, which turns its text
        // 0xFFE9BF1D. OK there loads a new, different QR and hides the error.
        assertTrue(error instanceof LxProductRightsTv);
        press(KEYCODE_DPAD_RIGHT);
        assertTrue(error.hasFocus());
        assertEquals(0xFFE9BF1D, error.getCurrentTextColor());
        press(KEYCODE_DPAD_CENTER);
        Remote.await(() -> !qr(code).isEmpty());
        assertEquals(View.GONE, error.getVisibility());
        assertFalse(first.equals(qr(code)));
    }

    @Test
    public void theMemberEntryListsTheProductsAndShowsThePayQrOfTheOneUnderFocus() throws Exception {
        // Eight downs from the menu reach the member entry; the await waits for its product views
        // to inflate.
        press(KEYCODE_MENU);
        for (int i = 0; i < 8; i++) {
            press(KEYCODE_DPAD_DOWN);
        }
        Remote.await(() -> screen.findViewById(R.id.product_original_price) != null);
        // The hint below the products is an AppCompat widget, which the screen's theme serves
        assertTrue(ShadowLog.getLogsForTag("ThemeUtils").isEmpty());
        // Right focuses the first product. Its pay QR ends in pcode=month, count_text shows its
        // price and the original price is struck through over its three characters.
        press(KEYCODE_DPAD_RIGHT);
        ImageView code = screen.findViewById(R.id.qr_image);
        Remote.await(() -> qr(code).endsWith("/pay?pcode=month"));
        assertEquals("19.9", text(R.id.count_text));
        TextView original = screen.findViewById(R.id.product_original_price);
        assertEquals("￥25", original.getText().toString());
        assertEquals(1, ((Spanned) original.getText()).getSpans(0, 3, StrikethroughSpan.class).length);

        // Down moves to the season product, which replaces both the QR and the price.
        press(KEYCODE_DPAD_DOWN);
        Remote.await(() -> qr(code).endsWith("/pay?pcode=season"));
        assertEquals("49.9", text(R.id.count_text));

        // An expired pay QR says so; OK on the product loads it again.
        Remote.idle(121_000);
        // After 121 s the pay QR hides, the timeout message shows and a MobclickAgent event is
        // logged. OK then reloads the same product's QR and hides the message.
        assertEquals(View.GONE, code.getVisibility());
        assertEquals("二维码超时\n按【OK键】重新加载", text(R.id.message_text));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.startsWith("支付二维码超时")));
        press(KEYCODE_DPAD_CENTER);
        Remote.await(() -> qr(code).endsWith("/pay?pcode=season"));
        assertEquals(View.GONE, screen.findViewById(R.id.message_text).getVisibility());
    }

    @Test
    public void theMemberGroupWidensTheFocusedCardWithItsPayQrAndRollsItsPrice() throws Exception {
        // Left and five downs reach the member group; the await accepts either two or three
        // laid-out cards.
        press(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        HorizontalGridView row = screen.findViewById(R.id.member_panel);
        Remote.await(() -> row.getChildCount() == 3 || row.getChildCount() == 2);
        // Right focuses the month card. It loads its pay QR, grows to more than 1.8 times the
        // width of card 1 and shows its bubble's arrow.
        press(KEYCODE_DPAD_RIGHT);
        ProductPayRowPresenter cards = (ProductPayRowPresenter) row.getAdapter();
        ProductPayRowPresenter.ProductViewHolder month = (ProductPayRowPresenter.ProductViewHolder) cards.getViewHolder(0);
        Remote.await(() -> qr(month.qrImage).endsWith("/pay?pcode=month"));
        assertEquals(screen.findViewById(R.id.channel_grid).getVisibility(), View.GONE);
        assertTrue(month.rootView.getLayoutParams().width > 1.8 * cards.getViewHolder(1).view.getLayoutParams().width);
        assertTrue(month.bubbleView.arrowVisible);
        // The ticker rolls from the original price to the one paid, then the static price shows.
        assertEquals(View.VISIBLE, month.payTicker.getVisibility());
        // Waits for the ticker to finish and hide before the static price is checked.
        Remote.await(() -> month.payTicker.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, month.priceText.getVisibility());
        assertEquals("19.9", month.priceText.getText().toString());

        // Moving to season loads its QR and collapses month: month's QR hides and its arrow goes.
        press(KEYCODE_DPAD_RIGHT);
        ProductPayRowPresenter.ProductViewHolder season = (ProductPayRowPresenter.ProductViewHolder) cards.getViewHolder(1);
        Remote.await(() -> qr(season.qrImage).endsWith("/pay?pcode=season"));
        assertEquals(View.GONE, month.qrImage.getVisibility());
        assertFalse(month.bubbleView.arrowVisible);
    }

    @Test
    public void theRightHandSlotShowsTheLoginQrOfItsAdAndALoginOnlyWhenItSucceeded() throws Exception {
        // OK opens the channel menu, and the right-hand slot shows its ad's login QR.
        press(KEYCODE_DPAD_CENTER);
        KeyRightView slot = screen.findViewById(R.id.right_slot);
        Remote.await(() -> qr(slot.qrImage).contains("/login?ticket="));
        assertEquals(View.VISIBLE, slot.qrLayout.getVisibility());

        // Binding an ad of type 3 with pcode year swaps the QR for that product's pay URL.
        slot.bindAd(Advertisement.RightAd.newBuilder().setAdtype(Advertisement.RightAdType.newBuilder().setType(3).setPcode("year")).build());
        Remote.await(() -> qr(slot.qrImage).endsWith("/pay?pcode=year"));
        // A failed login result passed to the callback from createQrCallback leaves the hint
        // hidden; a successful one shows the hint with the login-success message.
        slot.createQrCallback(slot.qrImage, 100).onLoginResult(false);
        Remote.idle(50);
        assertEquals(View.GONE, slot.hintLayout.getVisibility());
        slot.createQrCallback(slot.qrImage, 100).onLoginResult(true);
        Remote.idle(50);
        assertEquals(View.VISIBLE, slot.hintLayout.getVisibility());
        assertEquals("登录成功", slot.messageText.getText().toString());
    }

    @Test
    public void aNewAdInTheRightHandSlotDropsTheLastQrsTimeoutAndHint() throws Exception {
        press(KEYCODE_DPAD_CENTER);
        KeyRightView slot = screen.findViewById(R.id.right_slot);
        Remote.await(() -> qr(slot.qrImage).contains("/login?ticket="));
        // The bound ad is kept so it can be bound again unchanged.
        Advertisement.RightAd ad = slot.rightAd;
        // Bound again a minute later: the first QR's timeout (120 s) leaves the new QR be.
        Remote.idle(60_000);
        slot.bindAd(ad);
        Remote.await(() -> qr(slot.qrImage).contains("/login?ticket="));
        // At 130 s the first QR's timeout has passed but the new QR's has not, so the hint stays
        // hidden.
        Remote.idle(70_000);
        assertEquals(View.GONE, slot.hintLayout.getVisibility());
        // The new QR times out in its turn; bound again, the next QR shows without that hint.
        Remote.idle(60_000);
        // At 190 s the new QR's own timeout has passed and the hint shows; binding again hides it
        // while the next QR loads.
        assertEquals(View.VISIBLE, slot.hintLayout.getVisibility());
        slot.bindAd(ad);
        Remote.await(() -> qr(slot.qrImage).contains("/login?ticket="));
        assertEquals(View.GONE, slot.hintLayout.getVisibility());
    }
}
