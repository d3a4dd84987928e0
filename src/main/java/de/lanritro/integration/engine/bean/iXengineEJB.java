package de.lanritro.integration.engine.bean;

import de.lanritro.Copyright;
import de.lanritro.integration.engine.X4engineFactory;
import de.lanritro.integration.logging.MDC;
import de.lanritro.integration.server.Keywords;
import de.lanritro.integration.util.x4documents.X4Document;

import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Local;
import javax.ejb.PostActivate;
import javax.ejb.PrePassivate;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateful;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.transaction.UserTransaction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One stateful instance per process engine, exposed through remote and local views; bean-managed
 * concurrency means the container does not lock calls.
 */
@Stateful
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
@TransactionManagement(TransactionManagementType.BEAN)
@Remote(iXengineEJBRemote.class)
@Local(iXengineInterface.class)
@Copyright("Copyright by Acme Corp. All rights reserved.")
public class iXengineEJB extends iXengineNoEJB {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(iXengineEJB.class);
    
    private SessionContext sessionContext;
    
    @Override
    public String toString() {
        String ret = "iXEngineEJB:";
        ret += Integer.toString(this.hashCode());
        // The hash code keeps instances apart when two share the same wrk file and PID.
        ret += "_WRF:" + wrkFile;
        ret += "_PID:" + Long.toString(PID);
        return ret;
    }
    
    public iXengineEJB() {
    }
    
    @PostConstruct
    public void ejbCreate() {
        // At creation the engine is still null, so this call only sets the MDC instance name.
        ejbActivate();
    }
    
    @PreDestroy
    public void ejbRemove() {
    }
    
    @PostActivate
    public void ejbActivate() {
        // be sure that at the start of processing the instance name is known
        MDC.setInstanceName(Keywords.INSTANCENAME);
        // reactivate the engine if the engine was passivated before.
        
        if (engine != null) {
            // The activation result is only logged; a failure does not throw and the engine stays
            // assigned.
            LOGGER.debug("iXengineEJB[iXengineEJB].ejbActivate() was " + (engine.activateEngine() ? "OK." : "FAILED !!!"));
        }
    }
    
    @PrePassivate
    public void ejbPassivate() {
        // be sure that at the start of processing the instance name is known
        MDC.setInstanceName(Keywords.INSTANCENAME);
        // passivate the engine if set
        if (engine != null) {
            // Same as activation: a failed passivation is only logged.
            LOGGER.debug("iXengineEJB[iXengineEJB].ejbPassivate() was " + (engine.passivateEngine() ? "OK." : "FAILED !!!"));
        }
    }
    
    @Override
    @Resource
    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }
    
    /**
     * Initialize engine.
     * 
     * @param userId user id
     * @param wrkFile wrk file
     * @param PID process id
     * @param processCTXInitParams initial process context parameters
     * @param StartDOC start x4 document
     * @param initParams init params
     * @param startAction start action
     * @return whether the engine was initialized successfully
     */
    @Override
    public boolean initEngine(String userId, String wrkFile, long PID, Map<String, Object> processCTXInitParams, Object StartDOC, Object initParams, int startAction) {
        // MDC is set first so every following log line carries the instance name and process id.
        MDC.setInstanceName(Keywords.INSTANCENAME);
        MDC.setProcessId(PID);
        LOGGER.debug("initEngine() is called!!!");
        this.userId = userId;
        this.wrkFile = wrkFile;
        this.PID = PID;
        LOGGER.debug("iXengineEJB[iXengineEJB]:initEngine(" + userId + ", " + wrkFile + ", " + wrkId + ", " + PID + ")");
        
        // Requires setSessionContext to have run before; it is protected so subclasses can supply
        // the transaction differently.
        UserTransaction ut = locateUserTransaction();
        LOGGER.debug("iXengineEJB:initEngine() - PID = " + PID);
        X4Document doc = handleX4Doc(StartDOC);
        engine = X4engineFactory.createProcessInstance(userId, wrkFile, wrkId, PID, ut, processCTXInitParams, doc, initParams, startAction);
        LOGGER.debug("Set debug level.");
        LOGGER.debug("initEngine() end!!!");
        // A failed init still leaves the engine assigned; callers must check this result.
        return engine.isInitOk();
    }
    
    protected UserTransaction locateUserTransaction() {
        return sessionContext.getUserTransaction();
    }
}
