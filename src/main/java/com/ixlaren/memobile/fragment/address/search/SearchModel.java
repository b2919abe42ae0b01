/*
 * User model under the search model interface, with nothing added to UserModel.
 */
package com.ixlaren.memobile.fragment.address.search;

import com.ixlaren.memobile.fragment.address.UserModel;

public class SearchModel extends UserModel implements ISearchModel {
}
