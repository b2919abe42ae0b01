/*
 * Manages the organization tree. Local reads and writes go to an injected OrganDao, while corp
 * lists and department contents come from remote requests sent through the inherited execute and
 * answered on an ActionListener. listOrganInfo joins both sides: a stored md5 decides whether the
 * remote answer can be served from the local copy or must be parsed and written back.
 * entrance2Organ is the shared step that turns remote corp entries into Organ objects.
 */
package com.ixlaren.addressBook.service.impl;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.OrganDao;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.OrganInfo;
import com.ixlaren.addressBook.model.OrganType;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ListOrganInfoRequest;
import com.ixlaren.addressBook.request.ListOwnCropsRequest;
import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.addressBook.utils.OrganInfoUtils;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimCustomRequest;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.service.BaseService;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.exception.JimException;
import com.ixlaren.exception.JimServiceException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrganServiceImpl extends BaseService implements OrganService {

    @Inject
    OrganDao organDao;

    /**
     * Shortcut for the three-argument get with level 1.
     */
    @Override
    public Organ get(String organId, String ownerId) {
        return organDao.get(organId, ownerId, 1);
    }

    @Override
    public Organ get(String organId, String ownerId, int level) {
        return organDao.get(organId, ownerId, level);
    }

    @Override
    public void create(Organ organ) {
        organDao.create(organ);
    }

    @Override
    public void createIfNotExist(Organ organ) {
        organDao.createIfNotExist(organ);
    }

    @Override
    public void update(Organ organ){
        organDao.update(organ);
    }

    @Override
    public void delete(String organId, String ownerId) {
        organDao.delete(organId, ownerId);
    }

    @Override
    public void deleteByParentId(String parentNodeId, String ownerId) {
        organDao.deleteByParentId(parentNodeId, ownerId);
    }

    @Override
    public void saveList(List<Organ> organs) {
        organDao.saveList(organs);
    }

    @Override
    public void saveListIfNotExist(List<Organ> organs) {
        organDao.saveListIfNotExist(organs);
    }

    /**
     * Recursively loads the organ and then each ancestor, linking them through setParent, and
     * stops at a null parent id or when the parent id equals parentId; the result is the starting
     * organ. Example: chain D→C→B with parentId B loads D, then C, and returns D with C attached,
     * since C's parent is B. If an ancestor row is missing, the recursion returns null and the
     * chain ends there.
     */
    @Override
    public Organ listParent(String organId, String parentId, String ownerId, int level) {
        Organ current = organDao.get(organId, ownerId, level);

        if (current == null) {
            return null;
        }
        String currentOrganParentId = current.getParentId();
        // walk up the tree until the given parent is reached
        if (currentOrganParentId != null && !currentOrganParentId.equals(parentId)) {
            Organ parent = listParent(currentOrganParentId, parentId, ownerId, level);
            current.setParent(parent);
        }
        return current;
    }

    @Override
    public List<Organ> listChildren(String organId, String ownerId, int level) {
        return organDao.listChildren(organId, ownerId, level);
    }

    @Override
    public List<Organ> localCorps() {
        return null;
    }

    @Override
    public List<User> listUser(String organId, String ownerId) {
        return organDao.listUser(organId, ownerId);
    }

    /**
     * Fetches the corps list remotely and converts the entries to Organ objects. They are stored
     * through saveList before the same list is handed to the listener.
     */
    @Override
    public void listCorps(final ActionListener<List<Organ>> listener) {
        JimRequest jimRequest = JimRequest.newRequest("listEntrance");
        execute(jimRequest, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (response.isSuccess()) {
                    Type type = new TypeToken<List<User.Entrance>>() {
                    }.getType();
                    List<User.Entrance> entranceList = response.asClass("list", type);
                    List<Organ> organList = entrance2Organ(entranceList);

                    saveList(organList);

                    listener.onResponse(organList);
                } else {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });

    }

    /**
     * Blocking form: passes a PlainActionFuture as the listener and waits in actionGet for the
     * asynchronous variant to finish.
     */
    @Override
    public Organ listOrganInfo(ListOrganInfoRequest request) {

        PlainActionFuture<Organ> actionFuture = PlainActionFuture.newFuture();
        listOrganInfo(request, actionFuture);

        return actionFuture.actionGet();
    }

    /**
     * The md5 sent to the server is the caller's own if given. Otherwise it is taken from the
     * locally stored organ at the requested level, or is empty text when none is stored.
     */
    @Override
    public void listOrganInfo(final ListOrganInfoRequest request, final ActionListener<Organ> listener) {

        final String departmentId = request.getDepartmentId();
        final String corpId = request.getCorpId();

        final Organ dbOrgan;
        String requestMd5 = request.getMd5();
        // Only in this branch is the stored organ loaded ahead of time; when the caller supplies
        // an md5, dbOrgan stays null.
        if (requestMd5 == null) {
            dbOrgan = this.get(departmentId, corpId, request.getLevel());

            if (dbOrgan == null) {
                requestMd5 = "";
            } else {
                requestMd5 = dbOrgan.getMd5();
            }
        } else {
            dbOrgan = null;
        }

        // Final copy for the anonymous listener; it can still be null when the stored organ has no
        // md5.
        final String oldMd5 = requestMd5;
        // Written back because this same request object is wrapped into the JimCustomRequest
        // below.
        request.setMd5(requestMd5);


        final int listLevel = request.getLevel();

        JimCustomRequest newRequest = JimCustomRequest.newRequest("listUser", request);
        execute(newRequest, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse jimResponse) {
                if (!jimResponse.isSuccess()) {
                    listener.onFailure(new JimServiceException(jimResponse.getCode(), jimResponse.getMsg()));
                } else {
                    String newlyMd5 = jimResponse.asMapObject().getString("md5");

                    // unchanged md5: the locally stored organ is still current
                    if (oldMd5 != null && newlyMd5 != null && oldMd5.equals(newlyMd5)) {

                        // Example: no md5 in the request and a stored organ with md5 a1; the
                        // server replies a1, so that stored organ is returned without parsing. A
                        // null md5 on either side always takes the parse branch instead.
                        Organ dbResult = dbOrgan;
                        // Null when the caller supplied an md5, so the organ is read now with the
                        // same department, corp and level.
                        if (dbResult == null) {
                            dbResult = get(departmentId, corpId, request.getLevel());
                        }

                        // A matching md5 with no stored organ cannot be served locally, so it is
                        // reported as a failure instead of a null result.
                        if (dbResult == null) {
                            listener.onFailure(new JimException("listOrganInfo db result==server result but db==null"));
                        } else {
                            listener.onResponse(dbResult);
                        }
                    } else {
                        // Changed or missing md5: the whole reply body is read as OrganInfo,
                        // parsed for the requested level and turned into an Organ tree.
                        OrganInfo info = jimResponse.asClass(OrganInfo.class);

                        OrganInfoUtils.parseOrganInfo(info, listLevel);

                        Organ organ = OrganInfoUtils.transform(info);

                        // The DAO write depends only on whether the reply carried an md5:
                        // createChildren without one, createChildrenWithMd5Updated with one.
                        if (newlyMd5 == null) {
                            organDao.createChildren(organ);
                        } else {
                            organDao.createChildrenWithMd5Updated(organ);
                        }

                        listener.onResponse(organ);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Maps each remote corp entry to an Enterprise-type Organ whose organId and owner are both the
     * corp id and whose name is copied; a null list gives an empty result. Example: one entry with
     * corp id c7 yields one Organ with organId c7 and owner c7.
     */
    private List<Organ> entrance2Organ(List<User.Entrance> entranceList) {
        if (entranceList == null)
            entranceList = Collections.EMPTY_LIST;

        List<Organ> organList = new ArrayList<>();
        for (User.Entrance entrance : entranceList) {
            String corpId = entrance.getCorpId();
            Organ organ = new Organ();
            organ.setType(OrganType.Enterprise.getType());
            organ.setName(entrance.getName());
            organ.setOrganId(corpId);
            organ.setOwner(corpId);

            organList.add(organ);
        }
        return organList;
    }

    /**
     * Pages through corps by start and limit as given. Unlike listCorps, it returns the converted
     * list without saving it locally.
     */
    @Override
    public void listFriendlyCorps(final String corpId, int start, int limit, final ActionListener<List<Organ>> listener) {
        JimRequest request = JimRequest.newRequest("socialCorp");

        request.putData("corpId", corpId);
        request.putData("start", start);
        request.putData("limit", limit);

        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (response.isSuccess()) {
                    Type type = new TypeToken<List<User.Entrance>>() {
                    }.getType();
                    List<User.Entrance> entranceList = response.asClass("list", type);


                    List<Organ> organList = entrance2Organ(entranceList);

                    listener.onResponse(organList);
                } else {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });

    }

    /**
     * Sends the request under ownCorp and replaces a missing list in the reply with an empty one,
     * so the listener never receives null on success.
     */
    @Override
    public void listOwnCrops(ListOwnCropsRequest request, final ActionListener<List<OwnCrop>> listener) {
        JimCustomRequest jimRequest = JimCustomRequest.newRequest("ownCorp", request);

        execute(jimRequest, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (response.isSuccess()) {
                    Type type = new TypeToken<List<OwnCrop>>() {
                    }.getType();
                    List<OwnCrop> ownCrops = response.asClass("list", type);
                    if (ownCrops == null) {
                        ownCrops = Collections.emptyList();
                    }
                    listener.onResponse(ownCrops);
                } else {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public List<Organ> search(String keyword) {

        return null;
    }
}
