/*
 * Keeps a built-in table of layout data per layout diagram ID, where each entry holds a Bredde and
 * an AntallPoler integer, and finds entries in it for KomponentType objects. It also wraps JAXB
 * for reading and writing XML of the model package. The first construction runs init, which sets
 * up JAXB, builds the table as an XML string and turns it into a KomponentMaalListeType through
 * unmarshall. The result goes into a static field shared by every instance. getMaal then matches a
 * component's LayoutDiagramID, cut at its first separator, against that list and throws
 * PKKException when no entry fits. marshall writes any JAXBElement back to formatted UTF-8 text
 * with the same context.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import no.valvonor.haltrix.model.KomponentMaalListeType;
import no.valvonor.haltrix.model.KomponentMaalType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.superwizard.composerV2.PKKException;

import org.apache.log4j.Logger;

/**
 * The constructor is protected, so instances come only from this package or from subclasses. State
 * is split in two: the dimension list is static and shared, while the JAXB context, unmarshaller
 * and marshaller are instance fields filled in by init. getMaal depends on the static list and
 * unmarshall on the instance unmarshaller, so both need init to have run first.
 */
public class PlasseringKontrollerBase {

    /**
     * Gets the errors from init and getMaal. init only logs its failures here and does not rethrow
     * them, so the log is the one place a failed setup shows up.
     */
    private static final Logger logger = Logger.getLogger(PlasseringKontrollerBase.class);

    /**
     * Each public constant holds a string equal to its own name. Every one of them appears as a
     * LayoutDiagramID entry in the table that init builds. getMaal matches IDs exactly and
     * case-sensitively, so if a constant is renamed or added, its table entry has to change the
     * same way or lookups by that ID throw PKKException.
     */
    public static final String DS201202C = "DS201202C";
    public static final String DS202640A = "DS202640A";
    public static final String DS203640A = "DS203640A";
    public static final String DS204640A = "DS204640A";
    public static final String ABB_S803S = "ABB_S803S";
    public static final String ABB_S804S = "ABB_S804S";
    public static final String S752DR = "S752DR";
    public static final String S753DR = "S753DR";
    public static final String S754DR = "S754DR";
    public static final String S22P = "S22P";
    public static final String S23P = "S23P";
    public static final String S24P = "S24P";
    public static final String CHINT_NM8_125_3P = "CHINT_NM8_125_3P";
    public static final String CHINT_DZ158_3P = "CHINT_DZ158_3P";
    public static final String CHINT_DZ158_4P = "CHINT_DZ158_4P";
    public static final String CHINT_JFA2 = "CHINT_JFA2";
    public static final String CHINT_JFA3 = "CHINT_JFA3";
    public static final String CHINT_A2 = "CHINT_A2";
    public static final String CHINT_A3 = "CHINT_A3";
    public static final String CHINT_A4 = "CHINT_A4";
    public static final String ABB_3PT1 = "ABB_3PT1";
    public static final String OT80F3_ABB = "OT80F3_ABB";
    public static final String OT80F4_ABB = "OT80F4_ABB";
    public static final String OT100_125F3_ABB = "OT100_125F3_ABB";
    public static final String OT100_125F4_ABB = "OT100_125F4_ABB";
    public static final String OT125_160M3_ABB = "OT125_160M3_ABB";
    public static final String OT125_160M4_ABB = "OT125_160M4_ABB";
    public static final String OT200_250E03P_ABB = "OT200_250E03P_ABB";
    public static final String OT200_250E04P_ABB = "OT200_250E04P_ABB";
    public static final String SE_KV_2 = "SE_KV_2";
    public static final String SE_KV_3 = "SE_KV_3";
    public static final String SE_KV_4 = "SE_KV_4";
    public static final String SE_ME_3 = "SE_ME_3";
    public static final String SE_ME_4 = "SE_ME_4";
    public static final String SE_ML_2 = "SE_ML_2";
    public static final String SE_ML_3 = "SE_ML_3";
    public static final String SE_ML_4 = "SE_ML_4";
    public static final String SE_JFA2 = "SE_JFA2";
    public static final String SE_JFA3 = "SE_JFA3";
    public static final String SE_JFA4 = "SE_JFA4";
    public static final String SE_KONTAKTOR_18 = "SE_KONTAKTOR_18";
    public static final String SE_KONTAKTOR_36 = "SE_KONTAKTOR_36";
    public static final String SE_KONTAKTOR_54 = "SE_KONTAKTOR_54";
    public static final String OVERSPENNINGSVERN2P = "OVERSPENNINGSVERN2P";
    public static final String OVERSPENNINGSVERN3P = "OVERSPENNINGSVERN3P";
    public static final String OVERSPENNINGSVERN4P = "OVERSPENNINGSVERN4P";
    public static final String OVERSPENNINGSVERN3P_ABB = "OVERSPENNINGSVERN3P_ABB";
    public static final String UIK16PEN = "UIK16PEN";
    public static final String KLEMME_TRIPPEL_GRAA_50 = "KLEMME_TRIPPEL_GRAA_50";
    public static final String KLEMME_DOBBEL_GRAA_50 = "KLEMME_DOBBEL_GRAA_50";
    public static final String KLEMME_ENKEL_GRAA_50 = "KLEMME_ENKEL_GRAA_50";
    public static final String KLEMME_ENKEL_BLAA_50 = "KLEMME_ENKEL_BLAA_50";

    /**
     * In the table, the KLEMME_ENKEL GRAA and BLAA pairs share one Bredde per size: 50 gives 18,
     * 95 gives 25, 150 gives 31 and 240 gives 37. All of them have AntallPoler 0.
     */
    public static final String KLEMME_ENKEL_GRAA_95 = "KLEMME_ENKEL_GRAA_95";
    public static final String KLEMME_ENKEL_BLAA_95 = "KLEMME_ENKEL_BLAA_95";

    public static final String KLEMME_ENKEL_GRAA_150 = "KLEMME_ENKEL_GRAA_150";
    public static final String KLEMME_ENKEL_BLAA_150 = "KLEMME_ENKEL_BLAA_150";

    public static final String KLEMME_ENKEL_GRAA_240 = "KLEMME_ENKEL_GRAA_240";
    public static final String KLEMME_ENKEL_BLAA_240 = "KLEMME_ENKEL_BLAA_240";

    /**
     * The DOBBEL_YG sizes get Bredde 30, 42, 51 and 60 in the table, rising with the size suffix.
     */
    public static final String KLEMME_DOBBEL_YG_50 = "KLEMME_DOBBEL_YG_50";
    public static final String KLEMME_DOBBEL_YG_95 = "KLEMME_DOBBEL_YG_95";
    public static final String KLEMME_DOBBEL_YG_150 = "KLEMME_DOBBEL_YG_150";
    public static final String KLEMME_DOBBEL_YG_240 = "KLEMME_DOBBEL_YG_240";

    /**
     * Both PIT_2_5 variants have Bredde 5 in the table, and the three PIT_4 variants have Bredde
     * 6.
     */
    public static final String PIT_2_5_PE_LL = "PIT_2_5_PE_LL";
    public static final String PIT_2_5_PE_LN = "PIT_2_5_PE_LN";

    public static final String PIT_4 = "PIT_4";
    public static final String PIT_4_PE = "PIT_4_PE";
    public static final String PIT_4_BU = "PIT_4_BU";

    public static final String KLEMME_ENKEL_YG_50 = "KLEMME_ENKEL_YG_50";
    public static final String KLEMME_ENKEL_YG_95 = "KLEMME_ENKEL_YG_95";

    public static final String KLEMME_ENKEL_YG_150 = "KLEMME_ENKEL_YG_150";
    public static final String KLEMME_ENKEL_YG_240 = "KLEMME_ENKEL_YG_240";

    /**
     * Within each ST group the plain, BU and PE variants share a Bredde: ST_6 has 8, ST_10 has 10
     * and ST_16 has 12.
     */
    public static final String ST_6 = "ST_6";
    public static final String ST_6_BU = "ST_6_BU";
    public static final String ST_6_PE = "ST_6_PE";

    public static final String ST_10 = "ST_10";
    public static final String ST_10_BU = "ST_10_BU";
    public static final String ST_10_PE = "ST_10_PE";

    public static final String ST_16 = "ST_16";
    public static final String ST_16_BU = "ST_16_BU";
    public static final String ST_16_PE = "ST_16_PE";

    public static final String REKKE_KLEMME_SKILT = "REKKE_KLEMME_SKILT";
    public static final String ETN_2P = "ETN_2P";
    public static final String E251_230 = "E251_230";
    public static final String FCN_2P = "FCN_2P";
    public static final String TW1_1P = "TW1_1P";
    public static final String E211 = "E211";
    public static final String MM7596 = "MM7596";
    public static final String DT1 = "DT1";
    public static final String TWA2 = "TWA2";
    public static final String KONTAKTOR_A26_40 = "KONTAKTOR_A26_40";
    public static final String KONTAKTOR_ESB20_20 = "KONTAKTOR_ESB20_20";
    public static final String KONTAKTOR_ESB40_ABB = "KONTAKTOR_ESB40_ABB";
    public static final String KONTAKTOR_ICT_2NO = "KONTAKTOR_ICT_2NO";
    public static final String RINGETRAFO1_ABB = "RINGETRAFO1_ABB";
    public static final String STIKKONTAKT1_ABB = "STIKKONTAKT1_ABB";
    public static final String F202 = "F202";
    public static final String F204 = "F204";
    public static final String IDA2P = "IDA2P";
    public static final String IDA4P = "IDA4P";
    public static final String XLP_00_6BC_3P_ABB = "XLP_00_6BC_3P_ABB";
    public static final String XLP_00_6BC_4P_ABB = "XLP_00_6BC_4P_ABB";

    /**
     * Loading runs only while the shared static list is still null. After the first init has
     * stored a list, later constructions skip init altogether, including its JAXB setup for that
     * instance.
     */
    protected PlasseringKontrollerBase() {
        // The check reads a static field with no locking, so two threads constructing the first
        // instances at the same moment can both run init, and the second list replaces the first.
        if (komponentMaalListe == null) {
            init();
        }
    }

    /**
     * Creates the JAXB objects for contextPath, then builds one XML document with every built-in
     * KomponentMaal entry and unmarshals it into the static list. The order matters: unmarshall
     * uses the unmarshaller field, so the JAXB setup has to come before the parse. The method is
     * protected and not final, and the superclass constructor calls it, so an override in a
     * subclass runs before that subclass's own field initialisers have been applied.
     */
    protected void init() {
        // set up JAXB and load the built-in component dimensions
        try {
            // newInstance is given a package name here, so JAXB builds the context from the model
            // classes registered for that package. The same context serves both unmarshall and
            // marshall.
            jaxbContext = JAXBContext.newInstance(contextPath);
            // JAXB does not make Unmarshaller and Marshaller thread-safe. Since each instance
            // holds one of each, calls on the same instance should not overlap.
            unmarshaller = jaxbContext.createUnmarshaller();
            marshaller = jaxbContext.createMarshaller();
        } catch (JAXBException exc) {
            // A JAXBException from the setup is only logged, and init goes on to build the XML
            // string anyway.
            logger.error("PlasseringKontrollerBase()", exc);
        }
        // The table is put together in memory by appends that run in order. That order becomes the
        // list order getMaal scans, so if an ID were ever listed twice, the earlier entry would be
        // the one returned.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        // The root element name has to map to KomponentMaalListeType in the model package, because
        // init casts the unmarshalled result to a JAXBElement of that type and reads the list from
        // it.
        strBuff.append("<KomponentMaalListe>");

        // Each KomponentMaal block has three children in a fixed order: LayoutDiagramID, which is
        // the exact key getMaal compares against, then Bredde and AntallPoler as integers. To add
        // an ID, append one such block before the closing root tag and, if callers need it, add a
        // matching constant above.
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>XLP_00_6BC_3P_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>105</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>XLP_00_6BC_4P_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>145</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");

        // Example: ABB_S804S is stored with Bredde 106 and AntallPoler 4, and ABB_S803S with 80
        // and 3. A component whose LayoutDiagramID is "ABB_S803S" therefore gets back the entry
        // holding 80 and 3.
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ABB_S804S</LayoutDiagramID>");
        strBuff.append("<Bredde>106</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ABB_S803S</LayoutDiagramID>");
        strBuff.append("<Bredde>80</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        // The IDA2P and IDA4P entries have the same numbers as F202 and F204 below: Bredde 36 with
        // 2 poles and Bredde 72 with 4 poles.
        strBuff.append("<LayoutDiagramID>IDA2P</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>IDA4P</LayoutDiagramID>");
        strBuff.append("<Bredde>72</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>F202</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>F204</LayoutDiagramID>");
        strBuff.append("<Bredde>72</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OT80F3_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>54</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OT80F4_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>73</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OT100_125F3_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>70</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OT100_125F4_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>97</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OT125_160M3_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>126</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OT125_160M4_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>153</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OT200_250E03P_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>140</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OT200_250E04P_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>175</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>STIKKONTAKT1_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>46</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>RINGETRAFO1_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        // The three SE_KONTAKTOR entries have a Bredde equal to their numeric suffix (18, 36, 54),
        // and all three have AntallPoler 2.
        strBuff.append("<LayoutDiagramID>SE_KONTAKTOR_18</LayoutDiagramID>");
        strBuff.append("<Bredde>18</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_KONTAKTOR_36</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_KONTAKTOR_54</LayoutDiagramID>");
        strBuff.append("<Bredde>54</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_ML_2</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_ML_3</LayoutDiagramID>");
        strBuff.append("<Bredde>54</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_ML_4</LayoutDiagramID>");
        strBuff.append("<Bredde>62</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_JFA2</LayoutDiagramID>");
        strBuff.append("<Bredde>35</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_JFA3</LayoutDiagramID>");
        strBuff.append("<Bredde>54</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_JFA4</LayoutDiagramID>");
        strBuff.append("<Bredde>72</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_ME_3</LayoutDiagramID>");
        strBuff.append("<Bredde>81</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_ME_4</LayoutDiagramID>");
        strBuff.append("<Bredde>108</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_KV_2</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_KV_3</LayoutDiagramID>");
        strBuff.append("<Bredde>54</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>SE_KV_4</LayoutDiagramID>");
        strBuff.append("<Bredde>72</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ABB_3PT1</LayoutDiagramID>");
        strBuff.append("<Bredde>76</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>DS201202C</LayoutDiagramID>");
        strBuff.append("<Bredde>35</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>DS203640A</LayoutDiagramID>");
        strBuff.append("<Bredde>88</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>DS204640A</LayoutDiagramID>");
        strBuff.append("<Bredde>105</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>DS202640A</LayoutDiagramID>");
        strBuff.append("<Bredde>71</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        // The S2xP entries go up by pole count: 2 poles give 35, 3 give 53 and 4 give 70.
        strBuff.append("<LayoutDiagramID>S22P</LayoutDiagramID>");
        strBuff.append("<Bredde>35</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>S23P</LayoutDiagramID>");
        strBuff.append("<Bredde>53</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>S24P</LayoutDiagramID>");
        strBuff.append("<Bredde>70</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>CHINT_NM8_125_3P</LayoutDiagramID>");
        strBuff.append("<Bredde>0</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>CHINT_DZ158_3P</LayoutDiagramID>");
        strBuff.append("<Bredde>81</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>CHINT_DZ158_4P</LayoutDiagramID>");
        strBuff.append("<Bredde>108</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>CHINT_JFA2</LayoutDiagramID>");
        strBuff.append("<Bredde>54</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>CHINT_JFA3</LayoutDiagramID>");
        strBuff.append("<Bredde>108</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>CHINT_A2</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>CHINT_A3</LayoutDiagramID>");
        strBuff.append("<Bredde>54</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>CHINT_A4</LayoutDiagramID>");
        strBuff.append("<Bredde>72</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OVERSPENNINGSVERN2P</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OVERSPENNINGSVERN3P</LayoutDiagramID>");
        strBuff.append("<Bredde>54</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OVERSPENNINGSVERN3P_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>54</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>OVERSPENNINGSVERN4P</LayoutDiagramID>");
        strBuff.append("<Bredde>72</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        // Every entry from UIK16PEN through REKKE_KLEMME_SKILT has AntallPoler 0. Only the S75xDR
        // entries after them go back to 2, 3 and 4.
        strBuff.append("<LayoutDiagramID>UIK16PEN</LayoutDiagramID>");
        strBuff.append("<Bredde>24</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        // KLEMME_DOBBEL_GRAA_50 is stored with Bredde 30 and KLEMME_TRIPPEL_GRAA_50 with Bredde
        // 50. KLEMME_ENKEL_GRAA_50, which follows, has 18.
        strBuff.append("<LayoutDiagramID>KLEMME_DOBBEL_GRAA_50</LayoutDiagramID>");
        strBuff.append("<Bredde>30</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_TRIPPEL_GRAA_50</LayoutDiagramID>");
        strBuff.append("<Bredde>50</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_GRAA_50</LayoutDiagramID>");
        strBuff.append("<Bredde>18</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_BLAA_50</LayoutDiagramID>");
        strBuff.append("<Bredde>18</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_GRAA_95</LayoutDiagramID>");
        strBuff.append("<Bredde>25</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_BLAA_95</LayoutDiagramID>");
        strBuff.append("<Bredde>25</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_GRAA_150</LayoutDiagramID>");
        strBuff.append("<Bredde>31</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_BLAA_150</LayoutDiagramID>");
        strBuff.append("<Bredde>31</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_GRAA_240</LayoutDiagramID>");
        strBuff.append("<Bredde>37</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_BLAA_240</LayoutDiagramID>");
        strBuff.append("<Bredde>37</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");

        // The DOBBEL_YG block is separate from the GRAA and BLAA blocks. Its Bredde values are 30,
        // 42, 51 and 60 for sizes 50, 95, 150 and 240.
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_DOBBEL_YG_50</LayoutDiagramID>");
        strBuff.append("<Bredde>30</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_DOBBEL_YG_95</LayoutDiagramID>");
        strBuff.append("<Bredde>42</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_DOBBEL_YG_150</LayoutDiagramID>");
        strBuff.append("<Bredde>51</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_DOBBEL_YG_240</LayoutDiagramID>");
        strBuff.append("<Bredde>60</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");

        // The entries from ETN_2P through KONTAKTOR_ESB40_ABB all have AntallPoler 0, with Bredde
        // between 9 (E211) and 60 (KONTAKTOR_A26_40).
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ETN_2P</LayoutDiagramID>");
        strBuff.append("<Bredde>53</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>E251_230</LayoutDiagramID>");
        strBuff.append("<Bredde>18</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>FCN_2P</LayoutDiagramID>");
        strBuff.append("<Bredde>35</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>TW1_1P</LayoutDiagramID>");
        strBuff.append("<Bredde>18</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>E211</LayoutDiagramID>");
        strBuff.append("<Bredde>9</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>MM7596</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>DT1</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>TWA2</LayoutDiagramID>");
        strBuff.append("<Bredde>36</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KONTAKTOR_A26_40</LayoutDiagramID>");
        strBuff.append("<Bredde>60</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KONTAKTOR_ESB20_20</LayoutDiagramID>");
        strBuff.append("<Bredde>18</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KONTAKTOR_ICT_2NO</LayoutDiagramID>");
        strBuff.append("<Bredde>18</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KONTAKTOR_ESB40_ABB</LayoutDiagramID>");
        strBuff.append("<Bredde>35</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");

        // The PIT entries are the narrowest in the table: 5 for the 2_5 variants and 6 for the
        // three 4 variants.
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>PIT_2_5_PE_LL</LayoutDiagramID>");
        strBuff.append("<Bredde>5</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>PIT_2_5_PE_LN</LayoutDiagramID>");
        strBuff.append("<Bredde>5</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>PIT_4</LayoutDiagramID>");
        strBuff.append("<Bredde>6</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>PIT_4_PE</LayoutDiagramID>");
        strBuff.append("<Bredde>6</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>PIT_4_BU</LayoutDiagramID>");
        strBuff.append("<Bredde>6</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        // The ST entries follow the same pattern as the PIT block, with the plain, PE and BU
        // variants of one size sharing a Bredde of 8, 10 or 12.
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ST_6</LayoutDiagramID>");
        strBuff.append("<Bredde>8</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ST_6_PE</LayoutDiagramID>");
        strBuff.append("<Bredde>8</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ST_6_BU</LayoutDiagramID>");
        strBuff.append("<Bredde>8</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ST_10</LayoutDiagramID>");
        strBuff.append("<Bredde>10</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ST_10_PE</LayoutDiagramID>");
        strBuff.append("<Bredde>10</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ST_10_BU</LayoutDiagramID>");
        strBuff.append("<Bredde>10</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ST_16</LayoutDiagramID>");
        strBuff.append("<Bredde>12</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ST_16_PE</LayoutDiagramID>");
        strBuff.append("<Bredde>12</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>ST_16_BU</LayoutDiagramID>");
        strBuff.append("<Bredde>12</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");

        // Each KLEMME_ENKEL_YG size has the same Bredde as the GRAA and BLAA entries of that size
        // (18, 25, 31, 37), so all three colours of one size line up.
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_YG_50</LayoutDiagramID>");
        strBuff.append("<Bredde>18</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_YG_95</LayoutDiagramID>");
        strBuff.append("<Bredde>25</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_YG_150</LayoutDiagramID>");
        strBuff.append("<Bredde>31</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>KLEMME_ENKEL_YG_240</LayoutDiagramID>");
        strBuff.append("<Bredde>37</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>REKKE_KLEMME_SKILT</LayoutDiagramID>");
        strBuff.append("<Bredde>16</Bredde>");
        strBuff.append("<AntallPoler>0</AntallPoler>");
        strBuff.append("</KomponentMaal>");

        // S752DR, S753DR and S754DR are stored with Bredde 54, 80 and 107 and AntallPoler 2, 3 and
        // 4. They are the last entries before the root closes.
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>S752DR</LayoutDiagramID>");
        strBuff.append("<Bredde>54</Bredde>");
        strBuff.append("<AntallPoler>2</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>S753DR</LayoutDiagramID>");
        strBuff.append("<Bredde>80</Bredde>");
        strBuff.append("<AntallPoler>3</AntallPoler>");
        strBuff.append("</KomponentMaal>");
        strBuff.append("<KomponentMaal>");
        strBuff.append("<LayoutDiagramID>S754DR</LayoutDiagramID>");
        strBuff.append("<Bredde>107</Bredde>");
        strBuff.append("<AntallPoler>4</AntallPoler>");
        strBuff.append("</KomponentMaal>");

        // The closing root tag has to stay the last append. Anything added after it would make the
        // document malformed, and unmarshall would then fail.
        strBuff.append("</KomponentMaalListe>");

        String xml = strBuff.toString();
        JAXBElement<KomponentMaalListeType> theElement = null;
        try {
            // The cast relies on unmarshall returning a JAXBElement wrapper for this root element.
            // Any other result type would raise a ClassCastException, which is caught below as
            // well because the catch takes Exception.
            theElement = (JAXBElement < KomponentMaalListeType >) unmarshall(xml);
        } catch (Exception exc) {
            // This log message matches the one for the JAXB setup failure, so only the stack trace
            // shows which step failed.
            logger.error("PlasseringKontrollerBase()", exc);
        }
        // Stores the parsed list in the static field. getMaal scans this field, and the
        // constructor checks it to decide whether to skip init.
        komponentMaalListe = theElement.getValue();
    }

    /**
     * Finds the table entry for a component. The ID is cut at the first separator, and the list is
     * scanned for an exact match. The table has to be loaded first. Example: a LayoutDiagramID of
     * "S23P|x" becomes "S23P", which matches the entry with Bredde 53 and AntallPoler 3, and that
     * entry is returned. An ID with no entry is logged and reported as a PKKException carrying
     * CODE4.
     */
    protected KomponentMaalType getMaal(KomponentType k) throws PKKException {
        // k and its LayoutDiagramID must not be null, since calling contains on a null key throws
        // NullPointerException.
        String key = k.getLayoutDiagramID();

        // The split only happens when the key contains a pipe. A key with an apostrophe but no
        // pipe is matched whole, apostrophe included.
        if (key.contains("|")) {
            // The pattern is a character class holding an apostrophe and a pipe, so the key is
            // split at either one. Once a pipe is present, an earlier apostrophe also cuts the
            // key: "A'B|C" becomes "A". A key that starts with a pipe gives an empty first part,
            // which matches no entry.
            String [] s = key.split("['|']");
            // Only the part before the first separator is used as the lookup key. Whatever follows
            // is ignored for matching.
            key = s[0];
        }

        // This is a linear scan in table order, so its cost grows with the number of entries. It
        // stops at the first match.
        Iterator i = komponentMaalListe.getKomponentMaal().iterator();
        KomponentMaalType item;
        while (i.hasNext()) {
            item = (KomponentMaalType) i.next();
            // compareTo returns 0 only for strings that are equal character by character, so the
            // match is exact and case-sensitive. "s23p" would not find the S23P entry.
            if (item.getLayoutDiagramID().compareTo(key) == 0) {
                // The element the iterator produced is returned as it is, without a copy, so
                // callers get the same object each time for a given key.
                return item;
            }
        }
        // The log names the component ID, while the exception message below names both the
        // cut-down key and the component ID.
        logger.error("getMaal(KomponentType) - Mangler maaldata for "+k.getKomponentID());
        // The key in the message is the value after the split, not the raw LayoutDiagramID. It
        // shows exactly which string failed to match.
        throw new PKKException(PKKException.CODE4, "Ingen m\u00e5l-data funnet for LayoutDiagramID=" + key + " komponentId=" + k.getKomponentID());
    }

    /**
     * Shared by every instance and set only by init. It stays null until the first init has stored
     * a parsed list, and the constructor uses that null to decide whether to load.
     */
    private static KomponentMaalListeType komponentMaalListe = null;
// data access for xml
    private static final String contextPath = "no.valvonor.haltrix.model";
    /**
     * Per-instance JAXB state that init assigns. All three stay null on an instance whose
     * construction skipped init.
     */
    private JAXBContext jaxbContext;
    private Unmarshaller unmarshaller;
    private Marshaller marshaller;

    /**
     * Unmarshals a XML document
     */
    public Object unmarshall(String xml) throws JAXBException {
        // no DTDs or external entities
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        // The factory is created anew on every call, so these settings cover just this parse and
        // every call pays for one factory lookup.
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        try {
            // The string is read through a StAX stream reader, so the input comes only from the
            // argument. The return type is whatever JAXB maps the root element to; init depends on
            // it being a JAXBElement.
            return unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StringReader(xml)));
        } catch (XMLStreamException exc) {
            // A StAX error is wrapped in a JAXBException, so callers deal with one checked
            // exception type whether the XML failed to parse or failed to bind.
            throw new JAXBException(exc);
        }
    }

    /**
     * Marshals a given element to a XML document in String format
     */
    public String marshall(JAXBElement<?> theElement) throws PropertyException, JAXBException {
        String returnXML = null;
        // The output is collected in memory and returned as a single string, so the whole document
        // is held in memory at once.
        StringWriter stringWriter = new StringWriter();
        // The properties are set again on the shared marshaller at every call. They stay on it
        // afterwards, so later marshal calls on this instance also produce UTF-8 with formatting.
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        // Formatted output adds line breaks and indentation, so the text differs from the compact
        // form even though the content is the same.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

        // theElement has to be of a type known to the context built from contextPath. Otherwise
        // marshal throws JAXBException, and that exception reaches the caller unchanged.
        marshaller.marshal(theElement, stringWriter);
        stringWriter.flush();

        // The returned text is the complete document, including the XML declaration that JAXB
        // writes by default.
        returnXML = stringWriter.toString();
        return returnXML;
    }
}
