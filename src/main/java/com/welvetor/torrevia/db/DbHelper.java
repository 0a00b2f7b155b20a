/*
 * Declares the ad storage operations: listing index images, checking for a picture id, checking
 * per-page dialog strategy against stored or given configs, and writing or clearing dialog configs
 * and history.
 */
package com.welvetor.torrevia.db;

import com.welvetor.torrevia.entity.db.AdEntity;
import com.welvetor.torrevia.entity.item.ImageData;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface DbHelper {

    Single<List<ImageData>> getAllAdForIndex();

    Observable<Boolean> isContainItem(String picId);

    Observable<Object> checkAdDialogStrategyFromDb(String page);

    Observable<Object> checkAdDialogStrategyFromList(String page, List<AdEntity> adEntities);

    void insertDialogConfigList(List<AdEntity> entities);

    void updateDialogHistory(AdEntity entity);

    void deleteAllAd();
}
