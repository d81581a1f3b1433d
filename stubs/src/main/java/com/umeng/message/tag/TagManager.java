package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the Umeng push SDK's tag manager: keeps the device's tags locally. */
public class TagManager {
    private final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<>());

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public void addTags(TCallBack callback, String... names) {
        Collections.addAll(tags, names);
        callback.onMessage(true, new ITagManager.Result("ok"));
    }
}
