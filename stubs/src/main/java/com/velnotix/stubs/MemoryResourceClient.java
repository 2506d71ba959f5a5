package com.velnotix.stubs;

import com.velnotix.framework.base.model.Response;
import com.velnotix.framework.page.PageCustom;
import com.velnotix.framework.page.PageRequestCustom;
import com.velnotix.service.cms.client.ResourceClient;
import com.velnotix.service.cms.client.ResourceItem;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Stand-in for the remote CMS service behind ResourceClient: answers from the items handed to its
 * constructor, filtered by typeId and categoryCode; pages are counted from 1.
 */
public class MemoryResourceClient implements ResourceClient {

    private final List<ResourceItem> items;

    public MemoryResourceClient(List<ResourceItem> items) {
        this.items = items;
    }

    @Override
    public Response<List<ResourceItem>> findResourceItem(Integer typeId, String categoryCode) {
        return Response.success(matching(typeId, categoryCode));
    }

    @Override
    public Response<List<ResourceItem>> findResourceItem(Integer typeId, String categoryCode, Integer page, Integer size) {
        return Response.success(page(matching(typeId, categoryCode), page, size));
    }

    @Override
    public Response<PageCustom<ResourceItem>> findResourceItem(Integer typeId, String categoryCode, PageRequestCustom pageRequest) {
        List<ResourceItem> matching = matching(typeId, categoryCode);
        return Response.success(new PageCustom<>(page(matching, pageRequest.getPage(), pageRequest.getSize()), matching.size()));
    }

    private List<ResourceItem> matching(Integer typeId, String categoryCode) {
        return items.stream()
                .filter(e -> Objects.equals(e.getTypeId(), typeId) && Objects.equals(e.getCategoryCode(), categoryCode))
                .collect(Collectors.toList());
    }

    private static List<ResourceItem> page(List<ResourceItem> items, int page, int size) {
        return items.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
    }
}
