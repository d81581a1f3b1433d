package app.common.core.account;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import api.market.Product;
import app.remote.endpoint.ApiEndpoint;
import app.remote.endpoint.HttpClient;
import app.tv.lib.callback.ResultCallback;

/** The membership offer: the member page (the member group's images) and the products on sale. */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private volatile Product.MemberPage memberPage;
    private volatile List<Product.MemberProduct> products = Collections.emptyList();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Null until loaded. */
    public Product.MemberPage getMemberPage() {
        return memberPage;
    }

    public List<Product.MemberProduct> getProducts() {
        return products;
    }

    /** Loads the member page and the products on a worker; the callback reports success on the main thread. */
    public void load(final ResultCallback callback) {
        new Thread(() -> {
            boolean loaded = false;
            try {
                memberPage = Product.MemberPage.parseFrom(HttpClient.getBytes(ApiEndpoint.API_PPAGE.getDefaultURL(), 10000L, 5000L));
                products = Product.MemberProducts.parseFrom(HttpClient.getBytes(ApiEndpoint.API_PRODUCT.getDefaultURL(), 10000L, 5000L)).getListList();
                loaded = true;
            } catch (IOException e) {
                Log.w("AccountManager", "member offer not loaded: " + e);
            }
            final boolean result = loaded;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }).start();
    }
}
