/*
 * Carries the url and agentId that FirstChargePayWebDialog loads.
 */
package com.calrovel.live.model

class WebTransportModel {
    var agentId = ""
    var url = ""
}
