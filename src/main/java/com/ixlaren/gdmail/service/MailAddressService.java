package com.ixlaren.gdmail.service;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;

import java.io.File;
import java.util.List;

/**
 * Address book lookups on the server. Each call returns a Cancelable and reports through the
 * listener. Null ids are sent as empty strings, and a null search key answers with an empty list.
 */
public interface MailAddressService {

    /**
     * query child Organs with departmentId.
     *
     * @param departmentId null is sent as empty
     * @param listener
     * @return
     */
    Cancelable listAddress(String departmentId, ActionListener<Organ> listener);

    /**
     * get user detail info from the Address with userId
     *
     * @param userId
     * @param listener
     * @return Cancelable
     */
    Cancelable getUser(String userId, ActionListener<User> listener);

    /**
     * search user with keyword
     *
     * @param searchKey
     * @param maxResults 0 for server default
     * @param listener   empty list if gdModel not contains list data
     * @return
     */
    Cancelable searchUser(String searchKey, int maxResults, ActionListener<List<User>> listener);

    /**
     * export addressList to file
     *
     * @param listener a local csv file if success
     * @return
     */
    Cancelable exportAddressList(ActionListener<File> listener);
}
