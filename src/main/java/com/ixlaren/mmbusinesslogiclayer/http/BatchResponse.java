/*
 * Holds the outcome of a batch. Each source item is either in the failed list with its error or in
 * the success list with its result. Every query treats a null list as empty, so a response with
 * neither list set reports zero items.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import java.util.List;

public class BatchResponse<SrcModel, SuccessModel> {

    private List<BatchError<SrcModel>> failedBatch;

    private List<BatchSuccess<SrcModel, SuccessModel>> successBatch;

    public List<BatchError<SrcModel>> getFailedBatch() {
        return failedBatch;
    }

    public void setFailedBatch(List<BatchError<SrcModel>> failedBatch) {
        this.failedBatch = failedBatch;
    }

    public List<BatchSuccess<SrcModel, SuccessModel>> getSuccessBatch() {
        return successBatch;
    }

    public void setSuccessBatch(List<BatchSuccess<SrcModel, SuccessModel>> successBatch) {
        this.successBatch = successBatch;
    }

    public boolean isAllSuccess() {
        // True when there are no failures, even if nothing succeeded. With both lists empty, this
        // method and isAllFailed() both return true.
        return failedBatch == null || failedBatch.isEmpty();
    }

    public boolean isAllFailed() {
        return successBatch == null || successBatch.isEmpty();
    }

    public int successNum() {
        return successBatch == null ? 0 : successBatch.size();
    }

    public int failedNum() {
        return failedBatch == null ? 0 : failedBatch.size();
    }

    public int numOfBatch() {
        // For example, 2 successes and 1 failure give 3, and neither isAllSuccess() nor
        // isAllFailed() holds.
        return successNum() + failedNum();
    }

    /**
     * Pairs a source item with the result produced for it.
     */
    public static class BatchSuccess<SrcModel, SuccessModel> {
        private SrcModel model;
        private SuccessModel successModel;

        public BatchSuccess() {
        }

        public BatchSuccess(SrcModel model, SuccessModel successModel) {
            this.successModel = successModel;
            this.model = model;
        }

        public SuccessModel getSuccessModel() {
            return successModel;
        }

        public void setSuccessModel(SuccessModel successModel) {
            this.successModel = successModel;
        }

        public SrcModel getModel() {
            return model;
        }

        public void setModel(SrcModel model) {
            this.model = model;
        }
    }

    /**
     * Pairs a source item with the error that made it fail.
     */
    public static class BatchError<SrcModel> {
        private SrcModel model;
        private Throwable throwable;


        public BatchError() {
        }

        public BatchError(SrcModel model, Throwable throwable) {
            this.throwable = throwable;
            this.model = model;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
        }

        public SrcModel getModel() {
            return model;
        }

        public void setModel(SrcModel model) {
            this.model = model;
        }

        public String getError() {
            // This fixed text is used only when there is no throwable. Otherwise the throwable's
            // message is returned as it is, and that message can be null.
            String error = "上传文件失败！";
            if (throwable != null) {
                error = throwable.getMessage();
            }
            return error;
        }
    }
}
