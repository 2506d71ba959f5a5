/*
 * Identity of a user with a Serializable id, plus an optional tenant and permission list.
 */
package com.velnotix.framework.base.user;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public interface User<ID extends Serializable>  {
    /**
     * id
     *
     * @return
     */
    ID getId();

    /**
     * 租户
     *
     * @return
     */
    default String tenant() {
        // Null means no tenant; implementations override this to supply one.
        return null;
    }

    /**
     * 权限
     *
     * @return
     */
    default List permissions() {
        // The default is an empty, immutable list, so callers may iterate without a null check.
        return Collections.emptyList();
    }


}
