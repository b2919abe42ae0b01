/*
 * Plain holder for a client config as received, pairing an md5 string with a list of SettingModel
 * entries, read and set through getters and setters.
 */
package com.ixlaren.settings.response;

import com.ixlaren.settings.model.SettingModel;
import java.util.List;

/**
 * 服务端下发的客户端配置(clientConfig):md5与配置项列表
 */
public class ClientConfig {

    private String md5;

    private List<SettingModel> list;

    public ClientConfig() {
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<SettingModel> getList() {
        return list;
    }

    public void setList(List<SettingModel> list) {
        this.list = list;
    }

}
