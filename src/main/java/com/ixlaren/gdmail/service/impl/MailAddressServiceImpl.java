/*
 * Queries the address book on the server. It lists child organisations of a department, fetches
 * one user, searches users and downloads the whole list as a CSV file. Each query posts to its own
 * endpoint through the inherited tokenRetriever and decodes the SJModel reply in an anonymous
 * SJModelListener. Null ids are sent as empty strings. The export instead receives an access token
 * from tokenRetriever.convertService and streams the response into a file under the mail resource
 * directory.
 */
package com.ixlaren.gdmail.service.impl;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.OrganInfo;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.utils.OrganInfoUtils;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.gdmail.service.MailAddressService;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.convert.FileConverter;
import com.ixlaren.http.request.DlParams;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.http.request.ProgressCallback;
import com.ixlaren.oaoperation.service.impl.BaseCaHttpService;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.service.ResourceService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MailAddressServiceImpl extends BaseCaHttpService implements MailAddressService {
    @Inject
    ResourceService resourceService;

    @Override
    public Cancelable listAddress(String addressId, ActionListener<Organ> listener) {
        // A null department id is sent as "" rather than being left out.
        addressId = addressId == null ? "" : addressId;
        PostRequest postRequest = new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/common/getAddressList"))
                .addParam("departmentId", addressId);
        SJModelListener<Organ> addressListener = new SJModelListener<Organ>(listener) {

            @Override
            public Organ convert(SJModel sjModel, Attributes headers) throws IOException {
                OrganInfo addressInfo = sjModel.asClz(OrganInfo.class);
                // The decoded OrganInfo is passed through parseOrganInfo before transform builds
                // the Organ handed to the listener.
                OrganInfoUtils.parseOrganInfo(addressInfo, 1);
                return OrganInfoUtils.transform(addressInfo);
            }
        };
        return tokenRetriever.httpTokenService(postRequest, addressListener);
    }

    @Override
    public Cancelable getUser(String userId, ActionListener<User> listener) {
        userId = userId == null ? "" : userId;
        return tokenRetriever.httpTokenService(new PostRequest()
                        .url(buildCaUrlWithSuffix("/api/v2/oak/common/getUserFromAddressList"))
                        .addParam("userId", userId),
                new SJModelListener<User>(listener) {
                    @Override
                    public User convert(SJModel sjModel, Attributes headers) throws IOException {
                        User user = sjModel.asClz(User.class);
                        return user;
                    }
                });
    }

    @Override
    public Cancelable searchUser(String searchKey, int maxResults, ActionListener<List<User>> listener) {
        // A null key answers at once with an empty list on the calling thread and returns null, so
        // callers must allow for a null Cancelable here. An empty string, by contrast, is sent to
        // the server.
        if (searchKey == null) {
            listener.onResponse(new ArrayList<User>());
            return null;
        }
        PostRequest post = new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/common/getAddressListSearchResult"))
                .addParam("searchKey", searchKey);
        // Zero or a negative count omits resultSize entirely; for example, maxResults 20 sends
        // resultSize=20 and maxResults 0 sends only searchKey.
        if (maxResults > 0) {
            post.addParam("resultSize", maxResults);
        }
        return tokenRetriever.httpTokenService(post, new SJModelListener<List<User>>(listener) {
            @Override
            public List<User> convert(SJModel sjModel, Attributes headers) throws IOException {
                List<User> models = sjModel.asClz("list", new TypeToken<List<User>>() {
                }.getType());
                // A reply without a "list" field yields an empty list, never null.
                if (models == null) {
                    models = new ArrayList<>();
                }
                return models;
            }
        });
    }

    @Override
    public Cancelable exportAddressList(final ActionListener<File> listener) {
        String dir = resourceService.getResourceDir(ResourceType.MailRes, false);
        // The name is just the current epoch milliseconds, e.g. 1234567890123 gives
        // "1234567890123.csv", so two exports in the same millisecond share a name.
        String filename = System.currentTimeMillis() + ".csv";
        // The lambda runs with the access token supplied by tokenRetriever and places it in the
        // request as a parameter. The same listener is passed both to the download, for the
        // resulting File, and to convertService.
        return tokenRetriever.convertService(accessToken -> new PostRequest()
                        .url(buildCaUrlWithSuffix("/api/v2/oak/common/exportAddressList"))
                        .addParam("accessToken", accessToken)
                        .dlParams(new DlParams(filename, false, true, dir))
                        .pcStrategy(new ProgressCallback.CertainTimesStrategy(100))
                        .execute(new FileConverter(), listener),
                listener);
    }
}
