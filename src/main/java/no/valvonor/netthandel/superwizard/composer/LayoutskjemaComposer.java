/*
 * Draws one layout diagram of the components: compose sets up the drawing engine, creates a single
 * diagram and inserts SKAP. It then walks the placement keys from PlasseringsKontrollerKomponenter
 * in their order and passes every component stored under each key to settinnKomponent.
 * settinnKomponent maps a component's layout diagram id to the matching inherited insert routine.
 * It skips components whose role id is X and throws for any id it does not know. When
 * harKortsluttningsvern holds, the first entry of getSkuffKomponenter is drawn last on the same
 * diagram.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.HashMap;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.composerV2.PlasseringsKontrollerKomponenter;

import org.apache.log4j.Logger;
import org.eclipse.ui.IEditorPart;

public class LayoutskjemaComposer extends LayoutskjemaComposerBase {
	
	private static final Logger logger = Logger.getLogger(LayoutskjemaComposer.class);
	
	/**
	 * The no-arg constructor only writes a trace line to standard error and, unlike the other
	 * constructor, passes no FormEditorInput to the base.
	 */
	public LayoutskjemaComposer() {
		System.err.println("LayoutskjemaComposer()");
	}
	
	public LayoutskjemaComposer(FormEditorInput editor) {
		super(editor);
	}
	
	// #############################################################
	// compose/render
	// #############################################################		
	public ArrayList<IEditorPart> compose(ArrayList<IEditorPart> eListe) throws Exception {
		// Called first, ahead of diagram creation and every insert below.
		initializeTegnemotor();
		
		// Each call builds exactly one diagram: its id is the DiagramMsg2 message followed by "
		// 1", and the same id is passed to every insert, so all shapes end up on it.
		String diagramId = Messages.DiagramMsg2 + " 1";	
		// opprettDiagram returns the editor list to use from here on, so the result is reassigned
		// and finally returned to the caller.
		eListe = opprettDiagram(diagramId, eListe);
		insertSKAP(diagramId);

		//
		// settinn alle komponenter
		//
		HashMap<String,ArrayList<KomponentType>> data = controller.getKurslisteController().getData();		
		PlasseringsKontrollerKomponenter pcntrl = new PlasseringsKontrollerKomponenter();
		// The order of these keys fixes the drawing order; data entries stored under a key that is
		// not in this array are never drawn.
		String[] keys = pcntrl.getKeys();
		for (int i=0; i<keys.length; i++) {
			String key = keys[i];
			ArrayList<KomponentType> liste = data.get(key);
			// A key with no list in the data map simply contributes nothing.
			if (liste!=null) {
				// flere komponenter merket med samme komponentnavn
				for (KomponentType k : liste) {
					// Every component under the key goes through the same dispatch, in list order.
					settinnKomponent(diagramId, k);
				}
			}
		}

		// The first entry of getSkuffKomponenter is drawn after all keyed components. This assumes
		// that list is non-empty, and any further entries are not drawn here.
		if (harKortsluttningsvern()) {
			KomponentType k = (KomponentType)super.model.getSkuffKomponenter().get(0);
			settinnKomponent(diagramId,k);
		}

		return eListe;
	}
	
	
	/**
	 * Returns the shape for the OT125_160M3_ABB layout by calling the same insert as
	 * settinnKomponent, but with 1 as the first argument where settinnKomponent passes 0.
	 */
	public HaltrixShape getHaltrixShape(String diagramid, KomponentType komponent) throws Exception {
		return insertOT125_160M3_ABB(1, diagramid, komponent);
	}
	
	/**
	 * Chooses the insert routine by exact string match on the layout diagram id, testing the
	 * branches top to bottom, so the first matching branch wins.
	 */
	private void settinnKomponent(String diagramid, KomponentType komponent) throws Exception {		
		
		String lid = komponent.getLayoutDiagramID();
		// The role id is tested before the layout id, so an X component is skipped with only a
		// debug message even if its layout id is unknown. A null role id, or a null layout id on a
		// non-X component, makes compareTo throw NullPointerException instead of reaching the
		// unknown-id branch.
		if (komponent.getLayoutDiagramRolleID().compareTo("X")==0) {
			String msg = "";
			msg += "Rendrerer ikke denne komponenten (har rolleid = X) ";
			msg += "komponentID = "+komponent.getKomponentID();
			// The message is built on every skip but is only logged when debug is enabled.
			if (logger.isDebugEnabled()) {
				logger.debug(msg);	
			}			
		} else if ("IDA2P".compareTo(lid)==0) {
			insertIDA2P(diagramid,komponent); 
		} else if ("IDA4P".compareTo(lid)==0) {
			insertIDA4P(diagramid,komponent); 
		} else if ("F202".compareTo(lid)==0) {			 
			insertF202(diagramid,komponent);
		} else if ("F204".compareTo(lid)==0) {
			insertF204(diagramid,komponent);
		} else if ("OT80F3_ABB".compareTo(lid)==0) {
			insertOT80F3_ABB(diagramid,komponent);
		} else if ("OT80F4_ABB".compareTo(lid)==0) {
			// The layout id and the routine name differ here: OT80F4_ABB is drawn by
			// insertOT80F4N2_ABB.
			insertOT80F4N2_ABB(diagramid,komponent);		
		} else if ("OT100_125F3_ABB".compareTo(lid)==0) {
			insertOT100_125F3_ABB(diagramid,komponent);
		} else if ("OT100_125F4_ABB".compareTo(lid)==0) {
			insertOT100_125F4_ABB(diagramid,komponent);
		} else if ("OT125_160M3_ABB".compareTo(lid)==0) {
			insertOT125_160M3_ABB(0, diagramid,komponent);
		} else if ("OT125_160M4_ABB".compareTo(lid)==0) {
			insertOT125_160M4_ABB(diagramid,komponent);		
		} else if ("OT200_250E03P_ABB".compareTo(lid)==0) {
			insertOT200_250E03P_ABB(diagramid,komponent);
		} else if ("OT200_250E04P_ABB".compareTo(lid)==0) {
			insertOT200_250E04P_ABB(diagramid,komponent);
		} else if ("STIKKONTAKT1_ABB".compareTo(lid)==0) {
			// Several ids from here on are drawn by routines with other names: STIKKONTAKT1_ABB by
			// insertSTIKK, RINGETRAFO1_ABB by insertTM15_12, ABB_3PT1 by insert3PT1 and E211 by
			// insertBRYTER.
			insertSTIKK(diagramid,komponent);
		} else if ("RINGETRAFO1_ABB".compareTo(lid)==0) {
			insertTM15_12(diagramid,komponent);				
		} else if ("E251_230".compareTo(lid)==0) {
			insertE251_230(diagramid,komponent);
		} else if ("ABB_3PT1".compareTo(lid)==0) {
			insert3PT1(diagramid,komponent);
		} else if ("KONTAKTOR_A26_40".compareTo(lid)==0) {
			insertKONTAKTOR_A26_40(diagramid,komponent);
		} else if ("KONTAKTOR_ESB20_20".compareTo(lid)==0) {
			insertKONTAKTOR_ESB20(diagramid,komponent);
		} else if ("KONTAKTOR_ESB40_ABB".compareTo(lid)==0) {
			insertKONTAKTOR_ESB40(diagramid,komponent);
		} else if ("KONTAKTOR_ICT_2NO".compareTo(lid)==0) {
			insertKONTAKTOR_ICT_2NO(diagramid,komponent);
		} else if ("ETN_2P".compareTo(lid)==0) {
			insertETN2P(diagramid,komponent);
		} else if ("FCN_2P".compareTo(lid)==0) {
			insertFCN_2P(diagramid,komponent);
		} else if ("TW1_1P".compareTo(lid)==0) {
			insertTW1_1P(diagramid,komponent);
		} else if ("E211".compareTo(lid)==0) {
			insertBRYTER(diagramid,komponent);
		} else if ("MM7596".compareTo(lid)==0) {
			// MM7596, DT1 and TWA2 all share insertMM7596, so they get the same shape.
			insertMM7596(diagramid,komponent);								
		} else if ("DT1".compareTo(lid)==0) {
			insertMM7596(diagramid,komponent);								
		} else if ("TWA2".compareTo(lid)==0) {
			insertMM7596(diagramid,komponent);								
		} else if ("ABB_S803S".compareTo(lid)==0) {
			insertS803S(diagramid,komponent);								
		} else if ("ABB_S804S".compareTo(lid)==0) {
			insertS804S(diagramid,komponent);								
		} else if ("S752DR".compareTo(lid)==0) {
			insertS752DR(diagramid,komponent);								
		} else if ("S753DR".compareTo(lid)==0) {
			insertS753DR(diagramid,komponent);								
		} else if ("S754DR".compareTo(lid)==0) {
			insertS754DR(diagramid,komponent);								
		} else if ("S24P".compareTo(lid)==0) {
			insertS24P(diagramid,komponent);								
		} else if ("S23P".compareTo(lid)==0) {
			insertS23P(diagramid,komponent);								
		} else if ("S22P".compareTo(lid)==0) {
			insertS22P(diagramid,komponent);								
		} else if ("UIK16PEN".compareTo(lid)==0) {
			insertUIK16PEN(diagramid,komponent);								
		} else if ("KLEMME_DOBBEL_GRAA_50".compareTo(lid)==0) {
			insertKLEMME_DOBBEL_GRAA_50(diagramid,komponent);															
		} else if ("KLEMME_TRIPPEL_GRAA_50".compareTo(lid)==0) {
			insertKLEMME_TRIPPEL_GRAA_50(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_GRAA_50".compareTo(lid)==0) {
			insertKLEMME_ENKEL_GRAA_50(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_BLAA_50".compareTo(lid)==0) {
			insertKLEMME_ENKEL_BLAA_50(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_GRAA_95".compareTo(lid)==0) {
			insertKLEMME_ENKEL_GRAA_95(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_BLAA_95".compareTo(lid)==0) {
			insertKLEMME_ENKEL_BLAA_95(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_GRAA_150".compareTo(lid)==0) {
			insertKLEMME_ENKEL_GRAA_150(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_BLAA_150".compareTo(lid)==0) {
			insertKLEMME_ENKEL_BLAA_150(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_GRAA_240".compareTo(lid)==0) {
			insertKLEMME_ENKEL_GRAA_240(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_BLAA_240".compareTo(lid)==0) {
			insertKLEMME_ENKEL_BLAA_240(diagramid,komponent);															
		} else if ("KLEMME_DOBBEL_YG_50".compareTo(lid)==0) {
			insertKLEMME_DOBBEL_YG_50(diagramid,komponent);															
		} else if ("KLEMME_DOBBEL_YG_95".compareTo(lid)==0) {
			insertKLEMME_DOBBEL_YG_95(diagramid,komponent);															
		} else if ("KLEMME_DOBBEL_YG_150".compareTo(lid)==0) {
			insertKLEMME_DOBBEL_YG_150(diagramid,komponent);															
		} else if ("KLEMME_DOBBEL_YG_240".compareTo(lid)==0) {
			insertKLEMME_DOBBEL_YG_240(diagramid,komponent);															
		} else if ("PIT_2_5_PE_LL".compareTo(lid)==0) {
			// PIT_ and ST_ ids call routines whose names carry an underscore after insert, as in
			// insert_PIT_4 and insert_ST_6.
			insert_PIT_2_5_PE_LL(diagramid,komponent);															
		} else if ("PIT_2_5_PE_LN".compareTo(lid)==0) {
			insert_PIT_2_5_PE_LN(diagramid,komponent);															
		} else if ("PIT_4".compareTo(lid)==0) {
			insert_PIT_4(diagramid,komponent);															
		} else if ("PIT_4_PE".compareTo(lid)==0) {
			insert_PIT_4_PE(diagramid,komponent);															
		} else if ("PIT_4_BU".compareTo(lid)==0) {
			insert_PIT_4_BU(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_YG_50".compareTo(lid)==0) {
			insertKLEMME_ENKEL_YG_50(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_YG_95".compareTo(lid)==0) {
			insertKLEMME_ENKEL_YG_95(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_YG_150".compareTo(lid)==0) {
			insertKLEMME_ENKEL_YG_150(diagramid,komponent);															
		} else if ("KLEMME_ENKEL_YG_240".compareTo(lid)==0) {
			insertKLEMME_ENKEL_YG_240(diagramid,komponent);															
		} else if ("ST_6".compareTo(lid)==0) {
			insert_ST_6(diagramid,komponent);																					
		} else if ("ST_6_BU".compareTo(lid)==0) {
			insert_ST_6_BU(diagramid,komponent);																								
		} else if ("ST_6_PE".compareTo(lid)==0) {
			insert_ST_6_PE(diagramid,komponent);																					
		} else if ("ST_10".compareTo(lid)==0) {
			insert_ST_10(diagramid,komponent);																								
		} else if ("ST_10_BU".compareTo(lid)==0) {
			insert_ST_10_BU(diagramid,komponent);																					
		} else if ("ST_10_PE".compareTo(lid)==0) {
			insert_ST_10_PE(diagramid,komponent);																								
		} else if ("ST_16".compareTo(lid)==0) {
			insert_ST_16(diagramid,komponent);																								
		} else if ("ST_16_BU".compareTo(lid)==0) {
			insert_ST_16_BU(diagramid,komponent);																								
		} else if ("ST_16_PE".compareTo(lid)==0) {
			insert_ST_16_PE(diagramid,komponent);																								
		} else if ("REKKE_KLEMME_SKILT".compareTo(lid)==0) {
			insertREKKE_KLEMME_SKILT(diagramid,komponent);																																	
		} else if ("CHINT_JFA2".compareTo(lid)==0) {
			insertCHINTJFA2(diagramid,komponent);																																	
		} else if ("CHINT_JFA3".compareTo(lid)==0) {
			insertCHINTJFA3(diagramid,komponent);																																	
		} else if ("CHINT_A2".compareTo(lid)==0) {
			insertCHINT_A2(diagramid,komponent);	
		} else if ("CHINT_A3".compareTo(lid)==0) {
			insertCHINT_A3(diagramid,komponent);	
		} else if ("CHINT_A4".compareTo(lid)==0) {
			insertCHINT_A4(diagramid,komponent);
		} else if ("SE_KV_2".compareTo(lid)==0) {
			insertSE_KV_2(diagramid,komponent);	
		} else if ("SE_KV_3".compareTo(lid)==0) {
			insertSE_KV_3(diagramid,komponent);	
		} else if ("SE_KV_4".compareTo(lid)==0) {
			insertSE_KV_4(diagramid,komponent);	
		} else if ("SE_ML_2".compareTo(lid)==0) {
			insertSE_ML_2(diagramid,komponent);	
		} else if ("SE_ML_3".compareTo(lid)==0) {
			insertSE_ML_3(diagramid,komponent);	
		} else if ("SE_ML_4".compareTo(lid)==0) {
			insertSE_ML_4(diagramid,komponent);	
		} else if ("SE_ME_3".compareTo(lid)==0) {
			insertSE_ME_3(diagramid,komponent);	
		} else if ("SE_ME_4".compareTo(lid)==0) {
			insertSE_ME_4(diagramid,komponent);	
		} else if ("SE_JFA2".compareTo(lid)==0) {
			insertSE_JFA2(diagramid,komponent);	
		} else if ("SE_JFA3".compareTo(lid)==0) {
			insertSE_JFA3(diagramid,komponent);	
		} else if ("SE_JFA4".compareTo(lid)==0) {
			insertSE_JFA4(diagramid,komponent);	
		} else if ("CHINT_DZ158_3P".compareTo(lid)==0) {
			insertCHINT_DZ158_3P(diagramid,komponent);	
		} else if ("CHINT_DZ158_4P".compareTo(lid)==0) {
			insertCHINT_DZ158_4P(diagramid,komponent);	
		} else if ("DS201202C".compareTo(lid)==0) {
			insertDS201202C(diagramid,komponent);	
		} else if ("DS203640A".compareTo(lid)==0) {
			insertDS203640A(diagramid,komponent);	
		} else if ("DS204640A".compareTo(lid)==0) {
			insertDS204640A(diagramid,komponent);	
		} else if ("DS202640A".compareTo(lid)==0) {
			insertDS202640A(diagramid,komponent);	
		} else if ("CHINT_NM8_125_3P".compareTo(lid)==0) {
			insertCHINT_NM8_125_3P(diagramid,komponent);	
		} else if ("OVERSPENNINGSVERN2P".compareTo(lid)==0) {
			// OVERSPENNINGSVERN2P, 3P and 4P share insertOVERSP_VERN; only the 3P_ABB variant uses
			// insertOVERSP_VERN_ABB.
			insertOVERSP_VERN(diagramid,komponent);	
		} else if ("OVERSPENNINGSVERN3P_ABB".compareTo(lid)==0) {
			insertOVERSP_VERN_ABB(diagramid,komponent);	
		} else if ("OVERSPENNINGSVERN3P".compareTo(lid)==0) {
			insertOVERSP_VERN(diagramid,komponent);	
		} else if ("OVERSPENNINGSVERN4P".compareTo(lid)==0) {
			insertOVERSP_VERN(diagramid,komponent);	
		} else if ("CHINT_DZ158_3P".compareTo(lid)==0) {
			insertCHINT_DZ158_3P(diagramid,komponent);	
		} else if ("CHINT_DZ158_4P".compareTo(lid)==0) {
			insertCHINT_DZ158_4P(diagramid,komponent);	
		} else if ("XLP_00_6BC_3P_ABB".compareTo(lid)==0) {
			insertXLP_3P(diagramid,komponent);	
		} else if ("XLP_00_6BC_4P_ABB".compareTo(lid)==0) {
			insertXLP_4P(diagramid,komponent);	
		} else if ("CHINT_NM8_125_3P".compareTo(lid)==0) {			
			insertCHINT_NM8_125_3P(diagramid,komponent);
		} else {
			// Any id not matched above is logged as an error and thrown. compose does not catch
			// it, so one unknown component aborts the whole diagram.
			String msg = "settinnKomponent()  - ukjent layoutid:"+lid;			
			logger.error(msg);
			throw new Exception(msg);
		}
	}
}
