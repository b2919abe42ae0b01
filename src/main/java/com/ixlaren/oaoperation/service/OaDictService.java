/*
 * Reference-data lookups: one lists Area entries, the other Industry entries.
 */
package com.ixlaren.oaoperation.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.oaoperation.model.Area;
import com.ixlaren.oaoperation.model.Industry;

import java.util.List;

public interface OaDictService {

    Cancelable requestCities(ActionListener<List<Area>> listener);
    Cancelable requestIndustry(ActionListener<List<Industry>> listener);
}
