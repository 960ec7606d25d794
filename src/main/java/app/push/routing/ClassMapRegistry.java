/*
 * Looks up, by model class, the RxJava transformer that turns push messages into that model; the
 * Builder gathers class and transformer pairs and build() creates the registry.
 */
package app.push.routing;

import io.reactivex.FlowableTransformer;

import java.util.HashMap;

import push.MobilityPushMessage;

public class ClassMapRegistry {
    public HashMap<Class, FlowableTransformer<MobilityPushMessage, ?>> mappers;

    public ClassMapRegistry(HashMap<Class, FlowableTransformer<MobilityPushMessage, ?>> mappers) {
        this.mappers = mappers;
    }

    public <T> FlowableTransformer<MobilityPushMessage, T> getMapper(Class<T> modelType) {
        // Yields null for an unregistered class; the unchecked cast matches only for entries added
        // through addMapper, which ties each class to a transformer of that type.
        return (FlowableTransformer<MobilityPushMessage, T>) mappers.get(modelType);
    }

    public static class Builder {
        public HashMap<Class, FlowableTransformer<MobilityPushMessage, ?>> mapperMap = new HashMap<>(5);

        public <T> Builder addMapper(Class<T> modelType, FlowableTransformer<MobilityPushMessage, T> mapper) {
            mapperMap.put(modelType, mapper);
            return this;
        }

        public ClassMapRegistry build() {
            // The registry keeps this same map rather than a copy, so later addMapper calls on the
            // builder also change it.
            return new ClassMapRegistry(mapperMap);
        }
    }
}
