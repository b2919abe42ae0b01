/*
 * Names the four size ranges offered when editing the enterprise scope.
 */
package com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting.input;

public enum EnterpriseInputIdEnum {
    FIFTY,
    FIFTY_TO_HUNDRED,
    OVER_HUNDRED,
    FIVE_HUNDRED_TO_THOUSAND
}
