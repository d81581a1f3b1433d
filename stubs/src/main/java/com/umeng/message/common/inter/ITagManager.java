package com.umeng.message.common.inter;

/** Stand-in for the Umeng push SDK's tag types. */
public interface ITagManager {
    class Result {
        public final String status;

        public Result(String status) {
            this.status = status;
        }
    }
}
