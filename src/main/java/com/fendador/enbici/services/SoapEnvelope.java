/*
 * Wraps the SOAP reply from the station feed and exposes the station list inside it. Simple XML
 * hands reading to the nested converter. The converter walks from the envelope down to the
 * Bicicletas element, scans its children for Estaciones and reads that subtree with a plain
 * Persister. Writing is not supported, so the class only decodes.
 */
package com.fendador.enbici.services;

import com.fendador.enbici.model.Estaciones;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.Convert;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

@Namespace(prefix = "soap")
@Root(name = "Envelope")
@Convert(SoapEnvelope.SOAPEnvelopeConverter.class)
public class SoapEnvelope {
   
    private Estaciones estaciones;
 
    public Estaciones getEstaciones() {
        return estaciones;
    }
 
    /**
     * Protected so that the nested converter can fill it while outside code only reads it.
     */
    protected void setEstaciones(Estaciones estaciones) {
        this.estaciones = estaciones;
    }
 
    public static class SOAPEnvelopeConverter implements Converter<SoapEnvelope> {
 
        @Override
        public SoapEnvelope read(InputNode node) throws Exception {
            SoapEnvelope envelope = new SoapEnvelope();
            
            InputNode estacionesNode = findEstacionesNode(node);
 
            // A reply without an Estaciones element fails the whole conversion, and Retrofit then
            // reports it to the callback's failure method.
            if (estacionesNode == null) throw new Exception("No Estaciones node!");
 
            // A new Persister without the annotation strategy reads Estaciones using that class's
            // own mapping.
            Serializer ser = new Persister();
            Estaciones estaciones = ser.read(Estaciones.class, estacionesNode);
            envelope.setEstaciones(estaciones);
 
            return envelope;
        }
 
        @Override
        public void write(OutputNode node, SoapEnvelope value) throws Exception {
            throw new UnsupportedOperationException("Not supported yet.");
        }
                 
        private InputNode findEstacionesNode(InputNode rootNode) throws Exception {
            InputNode bicicletas = rootNode.getNext("Body").getNext("BicicletasWSResponse").getNext("BicicletasWSResult").getNext("Bicicletas");
            // Siblings before Estaciones are skipped. If no child is named Estaciones, the loop
            // ends and returns null.
            InputNode node = bicicletas.getNext();
            
            while (node != null && !node.getName().equals("Estaciones")) {
            	node = bicicletas.getNext();
            }
            return node;
        }
    }
}
