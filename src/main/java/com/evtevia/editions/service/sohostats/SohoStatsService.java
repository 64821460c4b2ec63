package com.evtevia.editions.service.sohostats;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.editions.model.SohoConfig;

public interface SohoStatsService {
    /**
     * Fetches the soho config (GET) at an absolute URL.
     */
    SCRATCHOperation<SohoConfig> getSohoConfig(String getSohoConfigPath);
}
