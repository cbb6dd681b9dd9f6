package com.zalterel.base.biz;

import com.zalterel.base.entity.BaseEntity;

/**
 * Outcome of a request, delivered on the main thread.
 */
public interface INetWorkListener {
    void onSuccess(BaseEntity data);

    void onFail(int msgNo);
}
