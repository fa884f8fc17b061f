/*
 * Writes each order from the pipeline dictionary's 'Orders' iterator as an order element into a
 * UTF-8 XML document in 'ExportFile', then sets each written order's export status. execute reads
 * both inputs, streams the XML through StAX, and only after the document is complete and closed
 * does it mark the collected orders. Any I/O or XML failure returns the error exit with no order
 * marked, so a failed run can be repeated. writePrice adds a price attribute to the open shipment
 * element only when a value is available.
 */
package com.dralelor.component.impex.capi.helper;

import com.dralelor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.beehive.core.capi.log.Logger;
import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.beehive.foundation.quantity.Money;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Exports the orders in 'Orders' to the XML file 'ExportFile' and marks them exported.
 * Customer emails are left out for support users.
 */
public class ExportOrdersPipeletHelper
{
    public static final String DN_ORDERS = "Orders";
    public static final String DN_EXPORT_FILE = "ExportFile";

    private final PipelineDictionary pdict;
    /**
     * When true, customer-email elements are left out of every order.
     */
    private final boolean isSupportUser;

    public ExportOrdersPipeletHelper(PipelineDictionary pdict, boolean isSupportUser)
    {
        this.pdict = pdict;
        this.isSupportUser = isSupportUser;
    }

    public int execute()
    {
        // Wrong value types here throw ClassCastException rather than taking the error exit below.
        Iterator<?> orders = (Iterator<?>) pdict.get(DN_ORDERS);
        File file = (File) pdict.get(DN_EXPORT_FILE);
        // Checked before the file is opened, so missing input never truncates an existing export
        // file.
        if (orders == null || file == null)
        {
            Logger.error(this, "Mandatory input parameter 'Orders' or 'ExportFile' not available in pipeline dictionary.", new Object[]{});
            return Pipelet.PIPELET_ERROR;
        }
        // Orders are collected and marked only after the loop; marking inside it would flag orders
        // even if a later order failed to write.
        List<Order> written = new ArrayList<>();
        // FileOutputStream overwrites any existing file, and try-with-resources closes the stream
        // on both success and failure.
        try (OutputStream out = new FileOutputStream(file))
        {
            XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            xml.writeStartDocument("UTF-8", "1.0");
            xml.writeStartElement("orders");
            while (orders.hasNext())
            {
                Order order = (Order) orders.next();
                xml.writeStartElement("order");
                xml.writeAttribute("order-no", order.getDocumentNo());
                xml.writeAttribute("status", order.getOrderStatus().name());
                // A null email produces no element rather than an empty one.
                if (!isSupportUser && order.getCustomerEmail() != null)
                {
                    xml.writeStartElement("customer-email");
                    xml.writeCharacters(order.getCustomerEmail());
                    xml.writeEndElement();
                }
                for (LineItemGroup shipment : order.getLineItemGroups())
                {
                    // writeEmptyElement leaves the element open for attributes, so the writePrice
                    // calls must come directly after it. For example, net 10.00, tax unavailable
                    // and gross 11.90 give a shipment element with only net="10.00" and
                    // gross="11.90".
                    xml.writeEmptyElement("shipment");
                    writePrice(xml, "net", shipment.getNetPrice());
                    writePrice(xml, "tax", shipment.getTax());
                    writePrice(xml, "gross", shipment.getGrossPrice());
                }
                xml.writeEndElement();
                written.add(order);
            }
            xml.writeEndDocument();
            xml.close();
        }
        catch (IOException | XMLStreamException e)
        {
            // The file may now hold partial XML, and no order has had its export status changed.
            Logger.error(this, "Orders could not be exported to {}.", new Object[]{file, e});
            return Pipelet.PIPELET_ERROR;
        }
        // Reached only after the whole document was written and closed.
        for (Order order : written)
        {
            order.setExportStatus(dw.order.Order.EXPORT_STATUS_EXPORTED);
        }
        return Pipelet.PIPELET_NEXT;
    }

    /* writes the price as an attribute when it is available */
    private void writePrice(XMLStreamWriter xml, String name, Money price) throws XMLStreamException
    {
        // Null or unavailable prices produce no attribute, so readers must treat a missing
        // attribute as unknown.
        if (price != null && price.isAvailable())
        {
            xml.writeAttribute(name, price.getValue().toPlainString());
        }
    }
}
