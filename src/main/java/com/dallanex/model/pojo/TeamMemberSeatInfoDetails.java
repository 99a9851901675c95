/*
 * Plain mutable bean holding three seat counts, with no validation and no link kept between them;
 * every field starts null until its setter runs.
 */
package com.dallanex.model.pojo;

import java.io.Serializable;

public class TeamMemberSeatInfoDetails implements Serializable {

    /**
     * Boxed Integer: unboxing an unset value into an int throws NullPointerException, so callers
     * check for null first.
     */
    private Integer userAllocatedNumber;
    private Integer userRemaningNumber;
    private Integer numberOfUser;

    public Integer getUserAllocatedNumber() {
        return userAllocatedNumber;
    }

    public void setUserAllocatedNumber(Integer userAllocatedNumber) {
        this.userAllocatedNumber = userAllocatedNumber;
    }

    public Integer getUserRemaningNumber() {
        return userRemaningNumber;
    }

    public void setUserRemaningNumber(Integer userRemaningNumber) {
        this.userRemaningNumber = userRemaningNumber;
    }

    public Integer getNumberOfUser() {
        return numberOfUser;
    }

    public void setNumberOfUser(Integer numberOfUser) {
        this.numberOfUser = numberOfUser;
    }
}
