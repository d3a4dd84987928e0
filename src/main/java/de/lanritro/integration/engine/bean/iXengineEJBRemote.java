package de.lanritro.integration.engine.bean;

import de.lanritro.Copyright;

import javax.ejb.Remote;

/**
 * Adds no methods, so remote clients see exactly the operations of iXengineInterface.
 */
@Remote
@Copyright("Copyright by Acme Corp. All rights reserved.")
public interface iXengineEJBRemote extends iXengineInterface {
    // all known methods are in iXengineInterface
}
