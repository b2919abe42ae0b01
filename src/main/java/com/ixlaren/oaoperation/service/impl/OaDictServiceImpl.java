/*
 * Fetches two dictionary lists from the server: the city list and the industry list. Each is a
 * plain POST request enqueued directly, without the tokenRetriever wrapper that the role and user
 * services use. Each listener's convert pulls one named field out of the response model as a typed
 * list. It returns an empty list instead of null, so the listener gets a list whenever conversion
 * succeeds.
 */
package com.ixlaren.oaoperation.service.impl;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.model.Area;
import com.ixlaren.oaoperation.model.Industry;
import com.ixlaren.oaoperation.service.OaDictService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OaDictServiceImpl extends BaseCaHttpService implements OaDictService {
    @Override
    public Cancelable requestCities(ActionListener<List<Area>> listener) {
        // The city data is read from a script path under the server base, yet the response is
        // still parsed as a model with a citylist field.
        String getUrl = buildCaUrlWithSuffix("/resource/includes/js/cities/zh-cn.js");
        return new PostRequest().url(getUrl).enqueue(new SJModelListener<List<Area>>(listener) {
            @Override
            public List<Area> convert(SJModel model, Attributes extr) throws IOException {
                // The anonymous TypeToken subclass keeps the generic element type, so the list is
                // filled with Area objects rather than raw maps.
                Type type = new TypeToken<List<Area>>() {
                }.getType();
                List<Area> cityList = model.asClz("citylist", type);
                if (cityList == null) {
                    cityList = new ArrayList<>();
                }
                return cityList;
            }
        });
    }

    @Override
    public Cancelable requestIndustry(ActionListener<List<Industry>> listener) {
        String getUrl = buildCaUrlWithSuffix("/api/v2/dict/get_industry?");
        return new PostRequest().url(getUrl).enqueue(new SJModelListener<List<Industry>>(listener) {
            @Override
            public List<Industry> convert(SJModel model, Attributes extr) throws IOException {
                Type type = new TypeToken<List<Industry>>() {
                }.getType();
                List<Industry> industryList = model.asClz("industry", type);
                // A response with no industry field gives null here, which is replaced by an empty
                // list.
                if (industryList == null) {
                    industryList = new ArrayList<>();
                }
                return industryList;
            }
        });
    }
}
