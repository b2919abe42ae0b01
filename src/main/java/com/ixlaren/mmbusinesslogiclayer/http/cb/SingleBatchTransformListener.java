/*
 * Unpacks a BatchResponse that must hold exactly one batch into its Resource. A successful model
 * is passed on, while a failed batch's throwable, or a wrong batch count, goes to onFailure.
 */
package com.ixlaren.mmbusinesslogiclayer.http.cb;

import com.ixlaren.api.ActionListener;
import com.ixlaren.mmbusinesslogiclayer.http.BatchResponse;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.resource.model.Resource;

/**
 * 将单个请求也是用Batch处理，然后转换为原始Model的 ActionListener
 */
public class SingleBatchTransformListener<BatchModel> extends TransformListener<Resource, BatchResponse<BatchModel, Resource>> {

    public SingleBatchTransformListener(ActionListener<Resource> original) {
        super(original);
    }

    @Override
    public Resource transform(BatchResponse<BatchModel, Resource> singleBatch) {

        // Null is returned on every failure path, after onFailure has already been called.
        Resource resource = null;

        //校验batch数量
        if (singleBatch.numOfBatch() != 1) {
            onFailure(new BizException("batch转换异常!"));
        } else {
            //成功的batch数量只能有一个
            if (singleBatch.successNum() == 1) { //成功的batch
                // With exactly one batch, a success count of 1 means it succeeded; otherwise its
                // single entry is read from the failed list.
                resource = singleBatch.getSuccessBatch().get(0).getSuccessModel();
            } else { //失败的batch
                Throwable throwable = singleBatch.getFailedBatch().get(0).getThrowable();
                onFailure(throwable);
            }
        }
        return resource;
    }

    /**
     * Turned off because transform reports its own failures, and a null result must not add a
     * second failure.
     */
    @Override
    protected boolean assertTransformNotNull() {
        return false;
    }
}
