/*
 * Data holder for the file result sent back to a web page: a list of per-file records, each with
 * an id, a name, a type and two sizes.
 */
package com.ixlaren.memobile.fragment.webview.bean;

import java.util.List;

/**
 * 回调给网页的文件结果：{"files":[{localId, fileName, fileType, originalSize, compressedSize}]}
 */
public class FileCallbackJsBean {

    /**
     * The list stays null until set; nothing here creates an empty one.
     */
    private List<FileInfo> files;

    public List<FileInfo> getFiles() {
        return files;
    }

    public void setFiles(List<FileInfo> files) {
        this.files = files;
    }

    /**
     * 单个文件的属性，网页凭 localId 再取回文件
     */
    public static class FileInfo {
        /**
         * This is the handle the page sends back to get the file; its format is chosen by whoever
         * fills it in.
         */
        private String localId;
        private String fileName;
        private String fileType;
        /**
         * Both sizes are plain longs that default to 0 when never set, and nothing here checks how
         * they relate.
         */
        private long originalSize;
        private long compressedSize;

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public long getOriginalSize() {
            return originalSize;
        }

        public void setOriginalSize(long originalSize) {
            this.originalSize = originalSize;
        }

        public long getCompressedSize() {
            return compressedSize;
        }

        public void setCompressedSize(long compressedSize) {
            this.compressedSize = compressedSize;
        }
    }
}
