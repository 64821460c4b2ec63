/*
 * Supplies DownloaderFactoryImpl to the Itch scope. It looks up each of the factory's sixteen
 * constructor dependencies from the scope by type and passes them, in order, to the constructor.
 * Each get() call builds a new factory. Whether the services inside it are shared depends on how
 * the scope returns them.
 */
package com.evtevia.kit.download.downloader.factory;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtevia.kit.api.AdHttpService;
import com.evtevia.kit.api.BriefsHttpService;
import com.evtevia.kit.api.CinemaHttpService;
import com.evtevia.kit.api.ConfigHttpService;
import com.evtevia.kit.api.EditionHttpService;
import com.evtevia.kit.api.EditionsHttpService;
import com.evtevia.kit.api.MediaDownloaderFactory;
import com.evtevia.kit.api.MiLibrisHttpService;
import com.evtevia.kit.api.SiteHttpService;
import com.evtevia.kit.api.WeatherHttpService;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.util.MediaPathModifier;

/**
 * Adds only get() to the base provider, taking everything it needs from the inherited scope field.
 */
public final class DownloaderFactoryImpl_ItchProvider extends ItchNewInstanceProvider<DownloaderFactoryImpl> {

  @Override
  public DownloaderFactoryImpl get() {
    // Arguments follow the constructor's parameter order. Because all sixteen types differ, two
    // swapped lookups would not compile. Every lookup passes ItchQualifierValues.empty(), so none
    // of them asks for a qualified binding.
    return new DownloaderFactoryImpl(
        this.scope.<SiteHttpService>get(ItchType.of(SiteHttpService.class), ItchQualifierValues.empty()), 
        this.scope.<EditionsHttpService>get(ItchType.of(EditionsHttpService.class), ItchQualifierValues.empty()), 
        this.scope.<EditionHttpService>get(ItchType.of(EditionHttpService.class), ItchQualifierValues.empty()), 
        this.scope.<BriefsHttpService>get(ItchType.of(BriefsHttpService.class), ItchQualifierValues.empty()), 
        this.scope.<CinemaHttpService>get(ItchType.of(CinemaHttpService.class), ItchQualifierValues.empty()), 
        this.scope.<WeatherHttpService>get(ItchType.of(WeatherHttpService.class), ItchQualifierValues.empty()), 
        this.scope.<MediaDownloaderFactory>get(ItchType.of(MediaDownloaderFactory.class), ItchQualifierValues.empty()), 
        this.scope.<StorageSystem>get(ItchType.of(StorageSystem.class), ItchQualifierValues.empty()), 
        this.scope.<FileDescriptorBuilder>get(ItchType.of(FileDescriptorBuilder.class), ItchQualifierValues.empty()), 
        this.scope.<IOQueue>get(ItchType.of(IOQueue.class), ItchQualifierValues.empty()), 
        this.scope.<EtagLocalStorage>get(ItchType.of(EtagLocalStorage.class), ItchQualifierValues.empty()), 
        this.scope.<AdHttpService>get(ItchType.of(AdHttpService.class), ItchQualifierValues.empty()), 
        this.scope.<MediaPathModifier>get(ItchType.of(MediaPathModifier.class), ItchQualifierValues.empty()), 
        this.scope.<ConfigHttpService>get(ItchType.of(ConfigHttpService.class), ItchQualifierValues.empty()), 
        this.scope.<MiLibrisHttpService>get(ItchType.of(MiLibrisHttpService.class), ItchQualifierValues.empty()), 
        this.scope.<SCRATCHTimer.Factory>get(ItchType.of(SCRATCHTimer.Factory.class), ItchQualifierValues.empty()));
  }
}
