/*
 * Blocking requests for H5 cache asset data: each call posts, waits for the string response and
 * decodes its "list" field into typed objects. Any request or decoding error is thrown to the
 * caller. An absent list yields an empty list.
 */
package com.ixlaren.oaoperation.service.impl;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.http.convert.StringConvert;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.model.H5CacheAssets;
import com.ixlaren.oaoperation.model.PathMd5;
import com.ixlaren.oaoperation.service.H5AssetsService;
import com.ixlaren.preferences.CaUrls;
import com.ixlaren.utils.JoinUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class H5AssetsServiceImpl extends BaseCaHttpService implements H5AssetsService {
    @Override
    public List<H5CacheAssets> listCacheAssets() throws Exception {
        String listUrl = CaUrls.listH5CacheAssets();
        // execute runs synchronously, unlike enqueue in the other services, so this call blocks
        // the calling thread.
        String response = new PostRequest()
                .url(listUrl)
                .params(getParams(MAC_FLAG | TICKET_FLAG))
                .execute(new StringConvert());
        
        Type type = new TypeToken<List<H5CacheAssets>>(){}.getType();
        
        List<H5CacheAssets> result = new SJModel(response).asClz("list", type);
    
        if(result == null){
            result = new ArrayList<H5CacheAssets>();
        }

        return result;
    }

    @Override
    public List<PathMd5> listPathMd5(String url, List<String> paths) throws Exception {
        // The paths are joined with "|" into one query value. For example, "/md5" with ["a", "b"]
        // becomes "/md5?path=a|b". A null or empty list leaves the url as given.
        if(paths != null && !paths.isEmpty()){
            String path = JoinUtils.join(paths, "|");
            // A trailing "?" is added only when it is missing, so "/md5?" gets no second one.
            if(!url.endsWith("?")){
                url = url + "?";
            }
            url = url + "path=" + path;
        }
        
        String response = new PostRequest()
                .url(url)
                .execute(new StringConvert());

        Type type = new TypeToken<List<PathMd5>>() {
        }.getType();

        List<PathMd5> result = new SJModel(response).asClz("list", type);
    
        if(result == null){
            result = new ArrayList<PathMd5>();
        }
    
        return result;
    }
}
