package com.ixlaren.api;

/**
 * 一个api动作:名称加响应类型,名称相同即为同一动作
 */
public abstract class GenericAction<Request extends ActionRequest, Response extends ActionResponse> {

    private final String name;

    protected GenericAction(String name) {
        this.name = name;
    }

    public String name() {
        return this.name;
    }

    public abstract Response newResponse();

    @Override
    public boolean equals(Object o) {
        // The name must be non-null, because both equals and hashCode dereference it.
        return o instanceof GenericAction && name.equals(((GenericAction<?, ?>) o).name());
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
