/*
 * Declares operations on Organ records, each addressed by a corpId and an organId, along with
 * lookups of their users and of corps. Results come back either directly or through an
 * ActionListener. listOrganInfo is offered both ways with the same ListOrganInfoRequest. get,
 * listChildren and listParent also take a deep argument.
 */
package com.ixlaren.addressBook.service;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ListOrganInfoRequest;
import com.ixlaren.addressBook.request.ListOwnCropsRequest;
import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.api.ActionListener;

import java.util.List;

public interface OrganService {

    void create(Organ organ);

    void delete(String corpId, String organId);

    /**
     * The two get overloads differ only in the deep argument. Their argument order is organId then
     * corpId, which is the reverse of delete, listChildren and listParent, so swapped arguments
     * will still compile.
     */
    Organ get(String organId, String corpId, int deep);

    Organ get(String organId, String corpId);

    void update(Organ organ);

    List<Organ> listChildren(String corpId, String organId, int deep);

    Organ listParent(String corpId, String organId, String userType, int deep);

    void createIfNotExist(Organ organ);

    void listOrganInfo(ListOrganInfoRequest request, ActionListener<Organ> actionListener);

    void saveList(List<Organ> organs);

    void saveListIfNotExist(List<Organ> organs);

    Organ listOrganInfo(ListOrganInfoRequest request);

    void deleteByParentId(String corpId, String deptId);

    List<User> listUser(String corpId, String organId);

    void listFriendlyCorps(String userId, int page, int limit, ActionListener<List<Organ>> listener);

    void listCorps(ActionListener<List<Organ>> listener);

    List<Organ> localCorps();

    List<Organ> search(String keyword);

    void listOwnCrops(ListOwnCropsRequest request, ActionListener<List<OwnCrop>> actionListener);
}
