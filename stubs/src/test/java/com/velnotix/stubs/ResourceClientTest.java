package com.velnotix.stubs;

import com.velnotix.framework.base.model.Response;
import com.velnotix.framework.page.PageCustom;
import com.velnotix.framework.page.PageRequestCustom;
import com.velnotix.service.cms.client.ResourceClient;
import com.velnotix.service.cms.client.ResourceItem;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResourceClientTest {

    private static ResourceItem item(Integer typeId, String categoryCode) {
        ResourceItem item = new ResourceItem();
        item.setTypeId(typeId);
        item.setCategoryCode(categoryCode);
        return item;
    }

    private final List<ResourceItem> items = Arrays.asList(item(1, "news"), item(2, "news"), item(1, "news"),
            item(1, "ads"), item(1, "news"));

    private final ResourceClient client = new MemoryResourceClient(items);

    @Test
    public void lookupsFilterAndPage() {
        Response<List<ResourceItem>> all = client.findResourceItem(1, "news");
        assertTrue(all.isSuccess());
        assertEquals(Arrays.asList(items.get(0), items.get(2), items.get(4)), all.getData());

        assertEquals(Arrays.asList(items.get(4)), client.findResourceItem(1, "news", 2, 2).getData());

        PageCustom<ResourceItem> page = client.findResourceItem(1, "news", new PageRequestCustom(1, 2)).getData();
        assertEquals(Arrays.asList(items.get(0), items.get(2)), page.getContent());
        assertEquals(3, page.getTotal());
    }
}
