package lib.base.core.user.qrcode;

import com.starry.base.user.entity.QrCodeDataEntity;

/** Results of a QR load (QrCodeLoader), on the main thread. */
public interface QrCodeCallback {
    void onSuccess(QrCodeDataEntity entity);

    /** The QR's time ran out. */
    void onExpired();

    /** The QR could not be fetched. */
    void onLoadFailed();

    /** The backend refused the QR with this code. */
    void onError(int status);

    /** The user logged in by scanning the login QR. */
    void onLoginResult(boolean isSuccess);
}
